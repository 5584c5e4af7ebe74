/*
 * Turns raw HTML from several news, culture, TV and government pages into News objects that carry
 * a link, title, image link, date, source or content. Each public static method takes the page
 * text, usually parses it with Jsoup, and picks entries by class, id, tag or an exact attribute
 * value, reading href, src, title, alt and text. Relative paths become absolute through fixed site
 * prefixes, a caller-supplied url, getBaseUrl or UrlHelper. List methods return one News per
 * matched entry. Detail methods return a single News, sometimes null, and several of them strip
 * page elements and return the remaining HTML as content. The class keeps no state, so the methods
 * are independent and getHzHotNews is the only caller of getBaseUrl.
 */
package com.brilenia.hotspot.utility;

import android.util.Log;

import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.ui.here.ChildFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Has no fields, so calls do not affect each other and can be made in any order.
 */
public class JsoupUtil {
    /**
     * Builds banner entries from the li items of the first scroll_box element. An item yields a
     * News only when both an image url, from its first p_img element, and the href of its first
     * anchor are present, so items missing either are dropped. The page must contain at least one
     * scroll_box element, because units.get(0) is not guarded.
     */
    public static List<News> getTvLivePlayBanner(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("scroll_box");

        Elements liunits = units.get(0).getElementsByTag("li");
        for (int i = 0; i < liunits.size(); i++) {
            String imghref = null;
            String href = null;
            Element unit_ele = liunits.get(i);
            Elements unit_img = unit_ele.getElementsByClass("p_img");
            if (unit_img != null && unit_img.size() > 0) {
                // image url is embedded in the style attribute as url(...)
                imghref = unit_img.get(0).attr("style");
                int start = imghref.indexOf("(");
                // Keeps everything after the first "(" and drops the last character, which assumes
                // the style ends with the closing parenthesis. For example,
                // "background:url(a.jpg)" gives "a.jpg".
                imghref = imghref.substring(start + 1, imghref.length() - 1);
            }

            Elements as = unit_ele.getElementsByTag("a");
            if (as != null && as.size() > 0) {
                href = as.get(0).attr("href");
            }

            if (imghref != null && href != null) {
                News news = new News();
                news.setLink(href);
                news.setImgLink(imghref);
                imgList.add(news);

            }
        }
        return imgList;
    }

    /**
     * Walks every mt10 element. The image comes from the style of its first p, and the link and
     * title come from its first anchor. An entry is kept only when both the image and the href
     * were found. The title is "" when the anchor has no title attribute, because Jsoup's attr
     * returns an empty string for a missing attribute.
     */
    public static List<News> getTvContent(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("mt10");
        for (int i = 0; i < units.size(); i++) {
            String imghref = null;
            String href = null;
            String title = null;
            Element unit_ele = units.get(i);
            Elements unit_as = unit_ele.getElementsByTag("p");
            if (unit_as != null && unit_as.size() > 0) {
                imghref = unit_as.get(0).attr("style");
                int start = imghref.indexOf("(");
                int end = imghref.indexOf(")");
                // Unlike the banner method, this cuts at the first ")", so trailing style text is
                // ignored. For example, "background:url(b.png) no-repeat" gives "b.png". The style
                // must contain "(" before ")", or substring throws.
                imghref = imghref.substring(start + 1, end);
            }

            Elements as = unit_ele.getElementsByTag("a");
            if (as != null && as.size() > 0) {
                href = as.get(0).attr("href");
                title = as.get(0).attr("title");
            }
            if (imghref != null && href != null) {
                News news = new News();
                // The href is appended directly to the fixed site root, so it is expected to be
                // root-relative and start with "/".
                news.setLink("http://www.wasu.cn" + href);
                news.setTitle(title);
                news.setImgLink(imghref);
                imgList.add(news);
            }
        }
        return imgList;
    }

    /**
     * Produces image-only entries from the li items under the element with id thelist.
     * getElementById returns null when that id is absent. Every li must contain an img, since
     * get(0) is unguarded.
     */
    public static List<News> getHostSpotBanner(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        String url = "http://wap.hangzhou.com.cn/";
        Element unit = doc.getElementById("thelist");
        Elements units = unit.getElementsByTag("li");
        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);
            Elements unit_img = unit_ele.getElementsByTag("img");
            String href = unit_img.get(0).attr("src");
            // Drops everything before the first slash, so "./pic/1.jpg" keeps "/pic/1.jpg" before
            // being appended to the fixed prefix. A src with no slash makes indexOf return -1, and
            // substring(-1) throws.
            href = href.substring(href.indexOf("/"));
            href = url + href;

            News news = new News();
            news.setImgLink(href);
            imgList.add(news);
        }
        return imgList;
    }


    /**
     * Reads the li items of the first web element. Each li must contain an img, an a, an h3 and a
     * p, because none of the get(0) lookups is guarded. One missing tag throws
     * IndexOutOfBoundsException and aborts the whole list.
     */
    public static List<News> getNews(String htmlStr) {
        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements unit = doc.getElementsByClass("web");
        Elements units = unit.get(0).getElementsByTag("li");
        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);
            Elements unit_img = unit_ele.getElementsByTag("img");
            String imghref = unit_img.get(0).attr("src");
            // As in getHostSpotBanner, the part before the first slash is dropped. The remaining
            // path is then joined to ChildFragment.HOTSPOT_MAIN_PAGE.
            int start = imghref.indexOf("/");
            imghref = imghref.substring(start);
            imghref = ChildFragment.HOTSPOT_MAIN_PAGE + imghref;

            Elements as = unit_ele.getElementsByTag("a");
            String articleHref = as.get(0).attr("href");

            Element h3_ele = unit_ele.getElementsByTag("h3").get(0);
            String title = h3_ele.text();

            Element p2_ele = unit_ele.getElementsByTag("p").get(0);
            // The first p's text is stored as the date exactly as shown on the page, with no
            // parsing or validation.
            String date = p2_ele.text();
            News news = new News();
            news.setLink(articleHref);
            news.setImgLink(imghref);
            news.setTitle(title);
            news.setDate(date);
            newsList.add(news);
        }
        return newsList;

    }

    /**
     * Creates one News per xz_bcolor01 element from its first anchor. The href is stored as
     * written, with no prefixing, and the title is the anchor's visible text. Each such element
     * needs at least one anchor for get(0).
     */
    public static List<News> getNewsXinzhen(String htmlStr) {
        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("xz_bcolor01");

        for (int i = 0; i < units.size(); i++) {

            if (units != null) {
                Element unit_ele = units.get(i);
                Elements unit_img = unit_ele.getElementsByTag("a");
                if (unit_img == null) {
                    continue;
                }
                String href = unit_img.get(0).attr("href");
                String title = unit_img.get(0).text();

                News news = new News();
                news.setLink(href);
                news.setTitle(title);
                newsList.add(news);

            }
        }
        return newsList;
    }

    /**
     * Scans the td cells of the first martop5 element. getElementsByTag returns cells at every
     * depth, so an outer layout cell and the cells nested inside it are both visited. This is why
     * the date count below is used to tell containers from single entries. Cells without an anchor
     * are skipped.
     */
    public static List<News> getGovNews(String htmlStr) {
        String baseUrl = "http://www.hangzhou.gov.cn";
        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements uelem = doc.getElementsByClass("martopbot5");

        Element ument = uelem.get(0);
        Elements units = ument.getElementsByTag("td");

        Pattern p = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        for (int i = 0; i < units.size(); i++) {

            if (units != null) {
                Element unit_ele = units.get(i);
                String text = unit_ele.text();
                Element a = unit_ele.getElementsByTag("a").first();
                String date = "";
                if (a == null) {
                    continue;
                }

                // cells containing more than one date are containers, not single entries
                Matcher matchers = p.matcher(text);
                int count = 0;
                // Counts yyyy-MM-dd matches and stops after the second. date holds the last match
                // seen. A cell with one match keeps that date, and a cell with none keeps "" and
                // is still listed if its title passes.
                while (matchers.find()) {
                    count++;
                    date = matchers.group(0);
                    if (count > 1) {
                        break;
                    }
                }

                if (count <= 1) {
                    String title = a.attr("title");
                    // Jsoup returns "" for a missing attribute, so this check drops anchors that
                    // have no title or a title shorter than five characters.
                    if (title == null || title.length() < 5) {
                        continue;
                    }
                    String href = a.attr("href");
                    News news = new News();
                    // The href is concatenated to the fixed host without a separator, so it is
                    // expected to start with "/".
                    news.setLink(baseUrl + href);
                    news.setTitle(title);
                    news.setDate(date);

                    newsList.add(news);
                }
            }
        }
        return newsList;
    }

    /**
     * Scans every anchor in the whole document and keeps those whose first img has an alt text of
     * at least five characters. The alt text becomes the title. Both the anchor's href and the
     * image src are prefixed with the same host.
     */
    public static List<News> getGovImageNews(String htmlStr) {
        String baseUrl = "http://www.hangzhou.gov.cn";
        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);


        Elements units = doc.getElementsByTag("a");

        for (int i = 0; i < units.size(); i++) {

            if (units != null) {
                Element unit_ele = units.get(i);
                Elements imgs = unit_ele.getElementsByTag("img");
                if (imgs.first() == null) {
                    continue;
                }
                String imagehref = imgs.first().attr("src");
                String title = imgs.first().attr("alt");

                if (title == null || title.length() < 5) {
                    continue;
                }
                String href = unit_ele.attr("href");
                News news = new News();
                news.setLink(baseUrl + href);
                news.setImgLink(baseUrl + imagehref);
                news.setTitle(title);


                newsList.add(news);


            }
        }
        return newsList;
    }

    /**
     * Lists entries from table rows, limited to the marked list section when both markers exist.
     * Every tr must have an anchor and at least four td cells, because first() and get(3) are not
     * guarded.
     */
    public static List<News> getCultureNews(String htmlStr) {
        String urltemp = "http://www.hzwh.gov.cn/A026/6/xxkd/";
        List<News> newsList = new ArrayList<News>();

        // restrict parsing to the document list section when it is present
        String regex = "文档列表[\\s|\\S]*文档列表结束";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(htmlStr);
        // The greedy [\s|\S]* spans from the first start marker to the last end marker. Without a
        // match, the whole page is parsed unchanged.
        if (m.find()) {
            htmlStr = m.group();
        }

        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByTag("tr");

        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);

            Elements aas = unit_ele.getElementsByTag("a");
            String href = aas.first().attr("href");
            String title = aas.first().attr("title");

            Elements dates = unit_ele.getElementsByTag("td");

            Element d = dates.get(3);
            // The date is the text of the fourth cell (index 3) of the row.
            String date = d.text();


            News news = new News();
            news.setDate(date);
            // substring(2) strips a leading "./", so "./a/t1.html" becomes "a/t1.html" before the
            // section prefix is added.
            String url = urltemp + href.substring(2);
            news.setLink(url);
            news.setTitle(title);
            newsList.add(news);
        }

        return newsList;

    }

    /**
     * Creates one News per hzwNews_L_link element, using its first anchor's href as written and
     * the anchor text as the title. Each such element must hold at least one anchor.
     */
    public static List<News> getNewsContent(String htmlStr) {
        List<News> newsList = new ArrayList<News>();

        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("hzwNews_L_link");

        for (int i = 0; i < units.size(); i++) {

            if (units != null) {
                Element unit_ele = units.get(i);
                Elements unit_img = unit_ele.getElementsByTag("a");
                if (unit_img == null) {
                    continue;
                }
                String imghref = unit_img.get(0).attr("href");
                String title = unit_img.get(0).text();

                News news = new News();
                news.setLink(imghref);
                news.setTitle(title);
                newsList.add(news);

            }
        }
        return newsList;
    }

    /**
     * Reads rows only from tables whose width attribute is exactly "96%". url is the caller's base
     * and is joined directly to the href after its first two characters are removed. Each row must
     * contain an anchor and at least three cells.
     */
    public static List<News> getCultureNewsForwhrd(String htmlStr, String url) {


        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByTag("table");

        for (int i = 0; i < units.size(); i++) {

            Element unit_ele = units.get(i);
            if (!unit_ele.attr("width").equals("96%")) {
                continue;
            }

            Elements trs = unit_ele.getElementsByTag("tr");

            for (int j = 0; j < trs.size(); j++) {
                Elements aas = trs.get(j).getElementsByTag("a");
                String href = aas.first().attr("href");
                String title = aas.first().attr("title");

                Elements dates = trs.get(j).getElementsByTag("td");

                // The date is taken from the third cell (index 2).
                Element d = dates.get(2);
                String date = d.text();


                News news = new News();
                news.setDate(date);
                String ccurl = url + href.substring(2);
                news.setLink(ccurl);
                news.setTitle(title);
                newsList.add(news);

            }
        }


        return newsList;

    }

    /**
     * Works like getCultureNewsForwhrd, with three differences: tables must have width exactly
     * "95%", the title is the anchor's text rather than its title attribute, and the date is in
     * the second cell (index 1). Links use a fixed section prefix instead of a caller url.
     */
    public static List<News> getCultureNewsForfydt(String htmlStr) {

        String urltemp = "http://www.hzwh.gov.cn/syfz/whsy/fwzwhycbh/fydt/";

        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByTag("table");

        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);

            if (!unit_ele.attr("width").equals("95%")) {
                continue;
            }

            Elements trs = unit_ele.getElementsByTag("tr");

            for (int j = 0; j < trs.size(); j++) {
                Elements aas = trs.get(j).getElementsByTag("a");
                String href = aas.first().attr("href");
                String title = aas.first().text();

                Elements dates = trs.get(j).getElementsByTag("td");

                Element d = dates.get(1);
                String date = d.text();


                News news = new News();
                news.setDate(date);
                String url = urltemp + href.substring(2);
                news.setLink(url);
                news.setTitle(title);
                newsList.add(news);

            }
        }


        return newsList;

    }

    /**
     * Each LINKkxe element is itself read as the link. Its href and text become one News, and no
     * image or date is set.
     */
    public static List<News> getCultureNewsForsyfz(String htmlStr) {

        String urltemp = "http://www.hzwh.gov.cn/syfz/";
        String urltemp1 = "http://www.hzwh.gov.cn/";

        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("LINKkxe");


        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);

            String href = unit_ele.attr("href");
            String title = unit_ele.text();

            if (href == null || title == null) {
                continue;
            }
            // "../x" is relative to the site root, "./x" to the syfz section
            String s;
            if (href.startsWith("..")) {
                // Removes three characters for the parent form and two for the current form. For
                // example, "../a/b.html" becomes "a/b.html" under the root prefix, and "./c.html"
                // becomes "c.html" under the section prefix.
                s = urltemp1 + href.substring(3);
            } else {
                s = urltemp + href.substring(2);
            }

            News news = new News();
            news.setLink(s);
            news.setTitle(title);
            newsList.add(news);

        }

        return newsList;

    }

    /**
     * Returns the first martop5 element whose width is exactly "700", with the text of its first
     * fcol element as content ("" when there is none). Only content is set. The method returns
     * null when no element matches.
     */
    public static News getDetail(String htmlStr) {
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("martop5");

        for (int i = 0; i < units.size(); i++) {

            Element unit_ele = units.get(i);

            if (!unit_ele.attr("width").equals("700")) {
                continue;
            }

            String content = "";
            Elements fcols = unit_ele.getElementsByClass("fcol");
            Element fool1 = fcols.first();
            if (fool1 != null) {
                content = fool1.text();
            }
            News news = new News();
            news.setContent(content);
            return news;

        }
        return null;
    }

    public static News getCultureXxsdDetail(String htmlStr, String url) {

        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByTag("table");

        // The loop starts at index 1, so the document's first table is never examined, even when
        // its width is "90%".
        for (int i = 1; i < units.size(); i++) {

            Element unit_ele = units.get(i);
            if (!unit_ele.attr("width").equals("90%")) {
                continue;
            }

            // The content is the table's entire text, so any captions or labels inside the table
            // are included.
            String content = unit_ele.text();
            Elements imgs = unit_ele.getElementsByTag("img");
            String href = null;
            if (imgs.first() != null) {
                href = imgs.first().attr("src");
            }

            News news = new News();
            news.setContent(content);
            if (href != null) {
                // The first two characters of the src are dropped, so "./img/a.jpg" becomes
                // "img/a.jpg" before it is appended to the caller's url.
                String rurl = url + href.substring(2);
                news.setImgLink(rurl);
            }

            return news;

        }
        return null;
    }

    /**
     * Reads the title from the first hzwRP_lname05 element and the content and image from the
     * first hzwRP_lname06 element. Both classes must be present, because get(0) throws on an empty
     * result. Relative image paths are rebuilt against a fixed content prefix.
     */
    public static News getNewsDetail(String htmlStr, String url) {

        String baseUrl = "http://hznews.hangzhou.com.cn/chengshi/content/";


        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("hzwRP_lname05");
        String title = "";
        if (units != null) {
            title = units.get(0).text();
        }
        units = doc.getElementsByClass("hzwRP_lname06");
        String imghref = "";
        if (units != null) {
            Element content = units.get(0);
            if (content != null) {
                Elements imgs = content.getElementsByTag("img");
                if (imgs != null && imgs.size() > 0) {
                    imghref = imgs.get(0).attr("src");
                }

                String contentstr = content.text();


                News news = new News();
                if (imghref != null && imghref.length() > 5) {
                    // Six characters cover a leading "../../", so "../../pic/a.jpg" becomes
                    // "pic/a.jpg". The length check above ensures substring(6) has at least six
                    // characters to work on.
                    String imgurl = baseUrl + imghref.substring(6);
                    news.setImgLink(imgurl);
                }

                news.setTitle(title);
                news.setContent(contentstr);
                return news;

            }
        }

        return null;
    }

    /**
     * Returns the src of the first img inside the first inx_w_pic element, unchanged. It returns
     * null when either the element or the image is absent.
     */
    public static News getWeatherImage(String htmlStr) {

        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("inx_w_pic");
        if (units != null && units.size() > 0) {
            Elements units_imgs = units.get(0).getElementsByTag("img");
            if (units_imgs != null && units_imgs.size() > 0) {
                String url = units_imgs.get(0).attr("src");
                News news = new News();
                news.setImgLink(url);
                return news;
            }
        }

        return null;
    }

    /**
     * Same structure as getNewsDetail: the title comes from xz_rcolor03 and the body from the
     * first xz_bcolor01. The image path is resolved by counting its parent steps against the
     * caller's page url instead of using a fixed prefix.
     */
    public static News getNewsXinzhenDetail(String htmlStr, String url) {

        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("xz_rcolor03");
        String title = "";
        if (units != null) {
            title = units.get(0).text();
        }
        units = doc.getElementsByClass("xz_bcolor01");
        String imghref = "";
        if (units != null) {
            Element content = units.get(0);
            if (content != null) {
                Elements imgs = content.getElementsByTag("img");
                if (imgs != null && imgs.size() > 0) {
                    imghref = imgs.get(0).attr("src");
                }

                String contentstr = content.text();

                News news = new News();
                if (imghref != null && imghref.length() > 5) {
                    // resolve "../" segments of the image path against the page url
                    int count = UrlHelper.getSubStringCount("../", imghref);
                    String baseurl = UrlHelper.upUrlByLevels(count, url);
                    String imgurl = UrlHelper.getImageUrl(imghref, baseurl);
                    news.setImgLink(imgurl);
                }

                news.setTitle(title);
                news.setContent(contentstr);
                return news;

            }
        }

        return null;
    }

    public static List<News> getCultureBanner(String htmlStr) {
        List<News> imgList = new ArrayList<News>();

        String baseurl = "http://www.hzwh.gov.cn/";
        // banner data is defined in inline script: image path, title and tempLink
        String regex = "(/A026.*jpg)[\\s|\\S]*?title\\+\"(.*?)\"[\\s|\\S].+[\\s|\\S].*?tempLink=\"(.*?)\"";


        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(htmlStr);


        // Each find yields one banner. Group 1 is a path starting at /A026 and running greedily to
        // the last "jpg" on that line, because "." does not cross newlines. Group 2 is the quoted
        // text after title+, and group 3 is the quoted value after tempLink=, reached lazily. Only
        // the image path gets the site prefix; the link is stored as captured.
        while (m.find()) {
            String imageUrl = m.group(1);
            String title = m.group(2);
            String url = m.group(3);


            News news = new News();
            news.setTitle(title);
            news.setImgLink(baseurl + imageUrl);
            news.setLink(url);
            imgList.add(news);
        }

        return imgList;
    }

    /**
     * Requires an element with id banner_list. Each anchor under it gives one banner with its href
     * and the src of its first img, both appended to a fixed prefix. Each anchor must contain an
     * img, since get(0) is unguarded.
     */
    public static List<News> getNewsBanner(String htmlStr) {
        List<News> imgList = new ArrayList<News>();

        String baseurl = "http://hznews.hangzhou.com.cn/";
        Document doc = Jsoup.parse(htmlStr);
        Element units = doc.getElementById("banner_list");
        Elements aas = units.getElementsByTag("a");

        for (int i = 0; i < aas.size(); i++) {
            Element unit_ele = aas.get(i);

            String href = unit_ele.attr("href");
            Elements unit_img = unit_ele.getElementsByTag("img");
            String imghref = null;
            if (unit_img != null) {
                imghref = unit_img.get(0).attr("src");
            }

            News news = new News();
            news.setImgLink(baseurl + imghref);
            news.setLink(baseurl + href);
            imgList.add(news);
        }
        return imgList;
    }

    /**
     * Collects every anchor inside tables whose width attribute is exactly "96", without a percent
     * sign. The link is the caller's url plus the href with its first two characters removed.
     */
    public static List<News> getCultureWhcg(String htmlStr, String url) {
        List<News> imgList = new ArrayList<News>();


        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByTag("table");

        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);
            if (unit_ele.attr("width").equals("96")) {
                Elements as = unit_ele.getElementsByTag("a");
                for (int j = 0; j < as.size(); j++) {
                    Element a = as.get(j);
                    String title = a.text();
                    String href = a.attr("href");

                    News news = new News();
                    news.setTitle(title);
                    String rurl = url + href.substring(2);
                    news.setLink(rurl);
                    imgList.add(news);
                }

            }
        }


        return imgList;
    }

    /**
     * Turns each color_black element into a News using its own title and href attributes. The href
     * is appended to the fixed root with no separator.
     */
    public static List<News> getjsNews(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("color_black");

        String urltemp = "http://www.21js.com";

        for (int i = 0; i < units.size(); i++) {

            Element unit_ele = units.get(i);
            String title = unit_ele.attr("title");
            String href = unit_ele.attr("href");


            News news = new News();
            news.setTitle(title);
            String urlall = urltemp + href;
            news.setLink(urlall);
            imgList.add(news);
        }
        return imgList;
    }

    /**
     * Returns at most one entry, holding the first image src of the first dibg element as written.
     * The list is empty when either the element or the image is missing.
     */
    public static List<News> getjsNewsBanner(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("dibg");
        if (units.first() != null) {
            Elements imgs = units.get(0).getElementsByTag("img");
            if (imgs.first() != null) {
                String url = imgs.first().attr("src");

                News news = new News();
                news.setImgLink(url);
                imgList.add(news);
            }
        }
        return imgList;
    }

    /**
     * Creates one News per item element. The title and href come from its first anchor, and the
     * date comes from its first date element. The fields stay null when those children are absent,
     * but the entry is still added.
     */
    public static List<News> getjsHots(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("item");
        String urltemp = "http://www.21js.com";
        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);

            Element linkitem = unit_ele.getElementsByTag("a").first();
            String href = null;
            String title = null;
            if (linkitem != null) {
                href = linkitem.attr("href");
                title = linkitem.attr("title");
            }

            Element dateitem = unit_ele.getElementsByClass("date").first();
            String date = null;
            if (dateitem != null) {
                date = dateitem.text();
            }


            News news = new News();
            news.setTitle(title);
            String urlall = urltemp + href;
            news.setLink(urlall);
            news.setDate(date);
            imgList.add(news);
        }
        return imgList;
    }

    /**
     * Lists the src of every img inside the first ban element, each prefixed with the site root.
     * The page must contain a ban element, because otherwise imgs stays null before the loop.
     */
    public static List<News> getjsTravelBanner(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("ban");
        Element ban = units.first();
        Elements imgs = null;
        String urltemp = "http://www.21js.com";
        if (ban != null) {
            imgs = ban.getElementsByTag("img");
        }
        for (int i = 0; i < imgs.size(); i++) {

            String link = imgs.get(i).attr("src");
            News news = new News();
            news.setImgLink(urltemp + link);
            imgList.add(news);
        }
        return imgList;
    }

    /**
     * Lists the anchors of the first channelNavPart element, so the page must have one. The link
     * and visible text are used.
     */
    public static List<News> getjsTv(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        String urltemp = "http://www.21js.com";
        Elements units = doc.getElementsByClass("channelNavPart");
        Elements units_nav = null;
        if (units.first() != null) {
            units_nav = units.first().getElementsByTag("a");
        }
        for (int i = 0; i < units_nav.size(); i++) {
            Element unit_ele = units_nav.get(i);
            String link = unit_ele.attr("href");
            String title = unit_ele.text();

            News news = new News();
            if (!link.startsWith("http")) {
                link = urltemp + link;
            }
            news.setLink(link);
            news.setTitle(title);
            imgList.add(news);
        }
        return imgList;
    }

    /**
     * Creates one News per tpxg element from its first anchor's title and href and its first img.
     * The image link comes from Jsoup's absUrl, which resolves src against the document's base
     * URI.
     */
    public static List<News> getjsTravel(String htmlStr) {
        List<News> imgList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);

        String urltemp = "http://www.21js.com";

        Elements units = doc.getElementsByClass("tpxg");

        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);
            Element div = unit_ele.getElementsByTag("a").first();
            String href = null;
            String title = null;
            if (div != null) {

                title = div.attr("title");
                href = div.attr("href");
            }

            Element img = unit_ele.getElementsByTag("img").first();
            String imageHref = null;
            if (img != null) {
                imageHref = img.absUrl("src");
            }

            News news = new News();
            news.setImgLink(imageHref);

            news.setTitle(title);
            news.setLink(urltemp + href);

            imgList.add(news);
        }


        return imgList;
    }

    /**
     * Pairs images and links from the first table in the page. The first row supplies image paths
     * and the second row supplies anchors.
     */
    public static List<News> getjsQuery(String htmlStr) {

        List<News> newsList = new ArrayList<News>();


        Document doc = Jsoup.parse(htmlStr);
        String urltemp = "http://gaj.qz.gov.cn/";


        Elements units = doc.getElementsByTag("table");
        Element query = units.first();
        Elements trs = null;
        if (query != null) {
            trs = query.getElementsByTag("tr");
        }
        // first row holds the images, second row the matching links
        Element unit_ele = trs.get(0);
        Elements imgs = unit_ele.getElementsByTag("img");
        List<String> imgsList = new ArrayList<String>();
        for (int j = 0; j < imgs.size(); j++) {
            String href = imgs.get(j).attr("src");
            imgsList.add(href);
        }

        unit_ele = trs.get(1);
        Elements as = unit_ele.getElementsByTag("a");
        for (int i = 0; i < as.size(); i++) {

            String href = as.get(i).attr("href");
            String title = as.get(i).text();
            News news = new News();
            // Pairing is by position: anchor i takes image i. There must be at least as many
            // images as anchors, or imgsList.get(i) throws.
            news.setImgLink(urltemp + imgsList.get(i));
            news.setTitle(title);
            news.setLink(href);
            newsList.add(news);
        }


        return newsList;
    }

    /**
     * Keeps only table rows whose height attribute is exactly "23".
     */
    public static List<News> getjsDuihua(String htmlStr) {

        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);

        String urltemp = "http://www.21js.org/";

        Elements units = doc.getElementsByTag("tr");

        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).attr("height").equals("23")) {
                Elements as = units.get(i).getElementsByTag("a");
                String title = null;
                String href = null;
                // The second anchor (index 1) holds the entry. With fewer than two anchors, title
                // and href stay null, but the row is still added. The date is the text of the
                // first font element, when one exists.
                if (as != null && as.size() > 1) {
                    title = as.get(1).attr("title");
                    href = as.get(1).attr("href");

                }
                Elements fonts = units.get(i).getElementsByTag("font");
                Element date_e = fonts.first();
                String date = null;
                if (date_e != null) {
                    date = date_e.text();
                }

                News news = new News();
                news.setTitle(title);
                news.setDate(date);
                news.setLink(urltemp + href);
                newsList.add(news);
            }

        }

        return newsList;
    }

    /**
     * Extracts the title, source and date, the first content image, and a cleaned copy of the
     * whole page as HTML content. The page must contain a main element, because mainEle is
     * dereferenced without a check. The method returns null when main has no content element.
     */
    public static News getJsDetail(String htmlStr) {
        Document doc = Jsoup.parse(htmlStr);
        Elements units = doc.getElementsByClass("title");
        News news = new News();
        String title = null;
        Element titleEle = units.first();
        if (titleEle != null) {
            title = titleEle.text();
        }
        Element sourceEle = doc.getElementsByClass("source").first();
        if (sourceEle != null) {
            String source = sourceEle.text();

            // Group 1 is the text after the first label up to the next 作, and group 2 is the text
            // after the time label up to 点. Each match overwrites the previous one, so the last
            // match wins.
            String filter = "来源：(.*?)作.*?时间：(.*?)点";
            Pattern p = Pattern.compile(filter);
            Matcher m = p.matcher(source);
            while (m.find()) {
                try {
                    String from = m.group(1).trim();
                    String date = m.group(2).trim();
                    news.setSource(from);
                    news.setDate(date);
                } catch (Exception e) {
                    Log.i("smile", "getJsDetail excetption Pattern " + m.group(0));
                }

            }


        }

        Element mainEle = doc.getElementsByClass("main").first();
        String fullimgurl = null;
        Element contentEle = mainEle.getElementsByClass("content").first();
        if (contentEle == null) {
            return null;
        }
        Element img = contentEle.getElementsByTag("img").first();
        if (img != null) {
            fullimgurl = img.attr("src");
        }

        // strip page chrome and links so only the article remains for display
        doc.select("[class=head]").get(0).remove();
        doc.select("[class=header1]").remove();
        doc.select("[class=content]").get(0).remove();
        doc.select("[class=ep-area]").remove();
        doc.select("[class=nav]").remove();
        doc.select("[class=share]").remove();
        doc.select("[class=source]").remove();
        doc.select("[class=footer]").remove();
        doc.select("[class=side]").remove();
        doc.select("[class=correl]").remove();
        doc.select("[class=space_h10]").remove();
        doc.select("[class=ads_650x70]").remove();
        doc.select("[class=author]").remove();
        // Strips every href so the rendered article has no navigable links. The inline styles then
        // make the body, content area and images fit a narrow view.
        doc.select("[href]").removeAttr("href");
        doc.select("body").attr("style", "height: auto;width: 100%;");
        doc.select("[class=content]").attr("style", "width: 95%");
        doc.select("img").attr("style", "display:block;width:80%;");
        // The content is the full modified document HTML, not plain text, so the caller receives
        // markup ready to render.
        String content = doc.html();

        news.setTitle(title);
        news.setImgLink(fullimgurl);
        news.setContent(content);
        return news;
    }

    /**
     * Reads the li items under id thelist, which must exist. Each item gives a title from its
     * first p, and its link and image are both resolved against the caller's url through
     * UrlHelper.getImageUrl. Any of the three can be null when the tag is absent.
     */
    public static List<News> getHzHotBanner(String htmlStr, String url) {
        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Element unit = doc.getElementById("thelist");
        Elements units = unit.getElementsByTag("li");
        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);

            Element p_ele = unit_ele.getElementsByTag("p").first();
            String title = null;
            if (p_ele != null) {
                title = p_ele.text();
            }

            Element a_ele = unit_ele.getElementsByTag("a").first();
            String newsurl = null;
            if (a_ele != null) {
                newsurl = UrlHelper.getImageUrl(a_ele.attr("href"), url);
            }

            Element img_ele = unit_ele.getElementsByTag("img").first();
            String imgurl = null;
            if (img_ele != null) {
                imgurl = UrlHelper.getImageUrl(img_ele.attr("src"), url);
            }

            News news = new News();
            news.setTitle(title);
            news.setLink(newsurl);
            news.setImgLink(imgurl);
            newsList.add(news);

        }

        return newsList;
    }

    public static List<News> getHzHotNews(String htmlStr, String url) {

        // The page url is reduced to its directory, which ends in "/", and used for both image
        // resolution and link concatenation.
        String baseurl = getBaseUrl(url);
        List<News> newsList = new ArrayList<News>();
        Document doc = Jsoup.parse(htmlStr);
        Elements unit = doc.getElementsByClass("web");
        Elements units = unit.get(0).getElementsByTag("li");
        for (int i = 0; i < units.size(); i++) {
            Element unit_ele = units.get(i);

            Element img_ele = unit_ele.getElementsByTag("img").first();
            String imgurl = null;
            if (img_ele != null) {
                imgurl = UrlHelper.getImageUrl(img_ele.attr("src"), baseurl);
            }

            Element a_ele = unit_ele.getElementsByTag("a").first();
            String link = null;
            if (a_ele != null) {
                // The link is plain concatenation, unlike the image, which goes through UrlHelper,
                // so the href is expected to be relative to that directory.
                link = baseurl + a_ele.attr("href");
            }

            Element title_ele = unit_ele.getElementsByTag("h3").first();
            String title = null;
            if (title_ele != null) {
                title = title_ele.text();
            }

            Element p_ele = unit_ele.getElementsByTag("p").first();
            String date = null;
            if (p_ele != null) {
                date = p_ele.text();
            }

            News news = new News();
            news.setTitle(title);
            news.setLink(link);
            news.setDate(date);
            news.setImgLink(imgurl);
            newsList.add(news);

        }

        return newsList;


    }

    /**
     * Cuts the url at its last slash and ensures a trailing slash. For example, "x/y/page.html"
     * gives "x/y/". With no slash, or only a leading one, the whole url is kept and "/" appended:
     * "page" gives "page/" and "/page" gives "/page/". An empty url gives "/".
     */
    public static String getBaseUrl(String url) {
        String s;
        int index = url.lastIndexOf("/");
        if (index > 0) {
            s = url.substring(0, index);
        } else {
            s = url;
        }

        if (!s.endsWith("/")) {
            s += "/";
        }
        return s;
    }

    /**
     * Always returns a News. Its fields stay unset when the page has no wb element. Otherwise it
     * takes the first h2 as the title and the first img src as the image, then removes page
     * elements matched by exact class values and all hrefs. The remaining HTML becomes the
     * content.
     */
    public static News getHzNews(String htmlStr) {
        Document doc = Jsoup.parse(htmlStr);
        Elements unit = doc.getElementsByClass("wb");
        Element first = unit.first();
        News news = new News();
        if (first != null) {
            Element title_ele = first.getElementsByTag("h2").first();
            String title = null;
            if (title_ele != null) {
                title = title_ele.text();
            }

            Element img_ele = first.getElementsByTag("img").first();
            String imgurl = null;
            if (img_ele != null) {
                imgurl = img_ele.attr("src");
            }


            doc.select("[class=hdjs]").remove();
            doc.select("[class=dh]").remove();
            doc.select("[class=web]").attr("style", "margin-top: 0px");
            doc.select("[class=sy]").remove();
            doc.select("[class=shbbx]").remove();
            doc.select("[class=but]").remove();
            doc.select("[href]").removeAttr("href");
            String content = doc.html();

            news.setTitle(title);
            news.setContent(content);
            news.setImgLink(imgurl);
        }

        return news;
    }

    /**
     * Always returns a News with only content set. The header, the footer, any element whose style
     * is exactly "display: none;" and every href are removed, and all images are scaled to 80%
     * width before the document HTML is taken.
     */
    public static News getLsDetail(String htmlStr) {

        Document doc = Jsoup.parse(htmlStr);
        doc.select("[class=header]").remove();
        doc.select("[class=footer text-center]").remove();
        doc.select("[style=display: none;]").remove();
        doc.select("[href]").removeAttr("href");
        doc.select("img").attr("style", "width:80%;");
        String content = doc.html();

        News news = new News();
        news.setContent(content);
        return news;
    }
}
