<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>本地新闻</title></head>
<body>
<div class="header"><a href="/">网站首页</a> | <a href="/news">新闻</a></div>
<div class="article">
<h2>宁波本地新闻</h2>
<p>本地新闻网站的文章正文。<a href="/more">相关阅读</a></p>
<img src="http://img.hotspot.invalid/local.jpg">
</div>
<div class="footer text-center">版权所有</div>
</body>
</html>
