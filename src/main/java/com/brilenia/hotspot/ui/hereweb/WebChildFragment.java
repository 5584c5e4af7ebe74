/*
 * Shows one news category as a pull-to-refresh list, with a banner pager as an optional list
 * header. When its view is created it first fills the list from the local NewsDao cache for the
 * category id, then asks the server for the first page. Pulling up asks for the next page,
 * starting after the number of items already held. Each server answer is parsed with Gson,
 * rebuilds the banner header, replaces or extends the list, and overwrites the cached rows for the
 * category. The category and index come from the fragment arguments, and tapping a row opens a
 * detail activity for that item.
 */
package com.brilenia.hotspot.ui.hereweb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.Gson;
import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.adapter.NewAdapter;
import com.brilenia.hotspot.dbhelper.News;
import com.brilenia.hotspot.dbhelper.NewsCategory;
import com.brilenia.hotspot.dbhelper.NewsDao;
import com.brilenia.hotspot.ui.found.FoundImageAdapter;
import com.brilenia.hotspot.ui.here.DecoratorViewPager;
import com.brilenia.hotspot.ui.here.DetailActivity;
import com.brilenia.hotspot.ui.here.TvDetailActivity;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.ResponseMsgBuilder.NewsResponseMsg;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WebChildFragment extends Fragment implements IXListViewRefreshListener, IXListViewLoadMore{

	/**
	 * Message codes for mHanlder: MSG_PULL loads the next page through doPull, and MSG_REFRESH
	 * reloads from offset 0.
	 */
	protected static final int MSG_PULL = 1;
	protected static final int MSG_REFRESH = 2;
	
	/**
	 * Argument keys shared with WebChildWithTabHostFragment.addTab: the NewsCategory is stored as
	 * a Serializable under ITEM_KEY and the tab index as an int under INDEX_KEY; ITEM_KEY also
	 * carries a News to WebDetailActivity.
	 */
	public static String ITEM_KEY = "item_key";
	public static String INDEX_KEY = "index_key";
	
	/**
	 * 是否需要banner
	 */
	protected boolean mUseBanner = false;
	/**
	 * Path appended to Config.HOST; getCategory adds the category id and a start offset, e.g. id
	 * 12 at offset 20 gives cid=12&start=20.
	 */
	protected String catagory_url = "wasuxfi/news/getnews?cid=";
	protected XListView mListView;
	protected DecoratorViewPager mViewPager;
	protected View header;
	protected int mIndex = 0;
	
	/**
	 * The list the adapter shows; initNewsList replaces it with the first page's list object and
	 * appends later pages to it.
	 */
	protected List<News> mNewsList = new ArrayList<News>();// list for news;
	protected List<News> mBannerList = new ArrayList<News>();// list for banner urls;
	protected NewAdapter mNewsAdapter;
	protected NewsCategory newsCategory;
	
	/**
	 * Refresh and load-more requests from the list view are posted here and run later from the
	 * handler's message loop, not inside the list view's own callback.
	 */
	protected Handler mHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_PULL:
				doPull();
				break;
			case MSG_REFRESH:
				getCategory(0);
				break;
			}
		}
	};
	
	/**
	 * 1=新闻，2=热点 ， 3=公告、政务， 4=广播电视， 5=旅游
	 */
	int mPosition;
	String mCityName;
	/**
	 * Read only when initNewsList builds a new adapter, so they must be set before the first page
	 * arrives to choose the jiangshan placeholder image.
	 */
	public void setCityNameAndPos(String cityName,int pos){
		mCityName = cityName;
		mPosition = pos;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);// 这里需要先绑定 才能inject
		// The banner header is inflated once here; initBannerImageList later adds it to the list
		// or removes it.
		header = inflater.inflate(R.layout.custompager, null);
		Bundle b = getArguments();
		// Arguments are required: a missing bundle, or a missing category (its title is logged
		// below), throws here.
		newsCategory = (NewsCategory) b.getSerializable(ITEM_KEY);
		mIndex = b.getInt(INDEX_KEY);
		Log.i("smile", "WebChildFragment onCreateView "+newsCategory.getTitle());
		x.view().inject(rootView);
		return rootView;
	}
	
	public int getLayout(){
		return R.layout.fragment_news_hotspot;
	}
	
	public String getNewsUrl(){
		return  newsCategory!=null? newsCategory.getUrl():"http://hztv.hangzhou.com.cn/weixin_index.php";
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPager = (DecoratorViewPager) header.findViewById(R.id.vp);
		mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
		mListView = (XListView)view.findViewById(R.id.listview);
		// The fragment itself takes pull-up and pull-down events, and both are routed through
		// mHanlder.
		mListView.setPullLoadEnable(this);
		mListView.setPullRefreshEnable(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if(mNewsAdapter!=null){
					// List positions count header rows (the banner header when shown, plus any the
					// list view adds), so these are subtracted. For example, position 3 with 2
					// headers opens item 1, and a tap on a header is clamped to item 0.
					int headcount = mListView.getHeaderViewsCount();
					int index = position - headcount;
					if(index < 0){
						index = 0;
					}
					News news = (News) mNewsAdapter.getItem(index);
					if(news!=null){
						startNewsActivity(news);
					}
				}
			}
		});
		
		// Shows cached rows first, then requests fresh data from the server.
		fetchFromDb();
	
	}
	
	protected void fetchFromDb(){
		// A category without an id gets no cache read and no request; the blank placeholder tab
		// that WebChildWithTabHostFragment adds before its categories load is such a category.
		if(newsCategory==null || newsCategory.getId()==null){
			Log.i("smile", " WebChildFragment fetchFromDb null");
			return;
		}else {
			List<News> newslist = MyApplication.getInstance().getDaoSession().getNewsDao().queryBuilder().where(NewsDao.Properties.Categoryid.eq(newsCategory.getId())).list();
			if(newslist!=null && newslist.size()>0){
				// Cached rows are shown as a fresh first page, not appended.
				initNewsList(newslist,false);
				Log.i("smile", " WebChildFragment fetchFromDb "+newslist.size());
			}
			getCategory(0);
		}
	}
	
	/**
	 * Deletes every cached row for this category and stores the given list in its place. Each item
	 * is tagged with the category id so that fetchFromDb finds it next time, and an empty list
	 * leaves the category with no cached rows.
	 */
	protected void updateDb(List<News> list){
		List<News> newslist = MyApplication.getInstance().getDaoSession().getNewsDao().queryBuilder().where(NewsDao.Properties.Categoryid.eq(newsCategory.getId())).list();
		if(newslist!=null && newslist.size()>0){
			MyApplication.getInstance().getDaoSession().getNewsDao().deleteInTx(newslist);
		}
		for(News news:list){
			news.setCategoryid(newsCategory.getId());
		}
		MyApplication.getInstance().getDaoSession().getNewsDao().insertOrReplaceInTx(list);
	}
	
	
	/**
	 * 获取新闻内容
	 */
	protected void getCategory(int start){
		// A start offset above zero marks a load-more request. It decides whether the page is
		// appended and which list indicator is stopped.
		final boolean loadmore  = start > 0;
		String url = Config.HOST + catagory_url + newsCategory.getId() +"&start="+start;
		Log.i("smile", mIndex+" WebChildFragment : " + url+" loadmore:"+loadmore);
		RequestParams params = getNewRequestParams(url);
		// The request runs asynchronously. Each outcome stops the pull-down or pull-up indicator
		// that matches the request, and onFinished, which runs after the others, stops it again.
		x.http().get(params, new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						filterContent(result, loadmore);
						
						if(loadmore){
					    	mListView.stopLoadMore();
					    }else{
					    	mListView.stopRefresh("");
					    }
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.i("smile", "WebChildFragment onError: " + ex.getMessage());
						if(loadmore){
					    	mListView.stopLoadMore();
					    }else{
					    	if(mListView!=null)
					    		mListView.stopRefresh("");
					    }
					}

					@Override
					public void onCancelled(CancelledException cex) {
						if(loadmore){
					    	mListView.stopLoadMore();
					    }else{
					    	mListView.stopRefresh("");
					    }
					}

					@Override
					public void onFinished() {
						Log.i("smile", "onFinished");
						if(loadmore){
					    	mListView.stopLoadMore();
					    }else{
					    	mListView.stopRefresh("");
					    }
					}
				});
	}
	
	protected void filterContent(String result,boolean loadmore){
		// Gson returns null for an empty body, which is the only case caught here; malformed JSON
		// throws instead.
		NewsResponseMsg newsResponseMsg = new Gson().fromJson(result, NewsResponseMsg.class);
		if(newsResponseMsg==null){
			Log.i("smile", "getNews filterContent null "+mIndex);
			return;
		}
		List<News> list = newsResponseMsg.newsList;
		if(list!=null)
			Log.i("smile", "getNews onSuccess " + list.size()+" mIndex: "+mIndex);
		// The banner header is rebuilt on every answer, load-more answers included.
		initBannerImageList(newsResponseMsg.bannerlist);
		initNewsList(list,loadmore);
		// An answer with no list leaves the cache.
		if(list!=null)
			updateDb(list);
	}
	
	protected RequestParams getNewRequestParams(String url){
		RequestParams params = new RequestParams(url);
		return params;
	}
	
	/**
	 * start news activity
	 */
	protected void startNewsActivity(News news) {
		// Most categories open WebDetailActivity with the whole News item. The category titled
		// 广播电视 opens TvDetailActivity instead, passing only the item's link and title.
		Intent intent = new Intent(getActivity(),WebDetailActivity.class);
		intent.putExtra(ITEM_KEY, news);
		if(newsCategory.getTitle().equals("广播电视")){
			intent = new Intent(getActivity(),TvDetailActivity.class);
			intent.putExtra(DetailActivity.URL_KEY, news.getLink());
			intent.putExtra(DetailActivity.TITLE_KEY, news.getTitle());
		}
		startActivity(intent);
	}
	
	protected String getBannerUrl() {
		return newsCategory!=null? newsCategory.getUrl():null;
		}
	/**
	 * 初始化新闻列表
	 */
	protected void initNewsList(List<News> list,boolean loadmore) {
		// A null or empty page changes nothing, so the list keeps showing what it had.
		if (list == null || list.size() == 0) {
			Log.i("smile", "initNewsList size: null or zero mIndex "+mIndex);
			return;
		} else {
			Log.i("smile", "initNewsList size: " + list.size() +" mIndex " +mIndex);
		}
		// A load-more page only appends when items are already shown. Otherwise the page becomes
		// the new list, and a new adapter is built and set.
		if (mNewsList != null && mNewsList.size() != 0 && loadmore) {
			// 将list加入adapter
		} else {
			mNewsList = list;
			// For the jiangshan city, category positions 1 to 5 each get their own placeholder
			// drawable; other positions and other cities use the adapter's default.
			if(mCityName!=null && mCityName.equals("jiangshan")){
			if(mPosition ==1 ){
				mNewsAdapter = new NewAdapter(mNewsList, getActivity(),R.drawable.default_image_js_news);
			}else if(mPosition ==2){
				mNewsAdapter = new NewAdapter(mNewsList, getActivity(),R.drawable.default_image_js_hots);
			}else if(mPosition ==3){
				mNewsAdapter = new NewAdapter(mNewsList, getActivity(),R.drawable.default_image_js_notice);
			}else if(mPosition ==4){
				mNewsAdapter = new NewAdapter(mNewsList, getActivity(),R.drawable.default_image_js_tv);
			}
			else if(mPosition ==5){
				mNewsAdapter = new NewAdapter(mNewsList, getActivity(),R.drawable.default_image_js_travel);
			}else {
				mNewsAdapter = new NewAdapter(mNewsList, getActivity());
			}
			}else{
			mNewsAdapter = new NewAdapter(mNewsList, getActivity());
			}
			mListView.setAdapter(mNewsAdapter);
			Log.i("smile", "initNewsList new list" +mIndex);
		}
		// Appends the page to the shown list. For example, 20 items plus a page of 10 gives 30,
		// and the next doPull asks from offset 30.
		if(loadmore){
			mNewsList.addAll(list);
			mNewsAdapter.notifyDataSetChanged();
			Log.i("smile", "initNewsList size: notifyDataSetChanged "+mIndex);
		}
		
		
	}
	
	protected ImageOptions getBannerImageOption(){
        // Banner images are requested at 640 by 360.
        ImageOptions imageOptions = new ImageOptions.Builder()
        		.setSize(640, 360)
        		.build();
        return imageOptions;
	}
	
	/**
	 * 初始化banner图
	 */
	protected void initBannerImageList(List<News> urlList) {
		// The header is removed first in both branches, so it is never added twice and stays off
		// the list when there are no banners.
		if (urlList == null || urlList.size() == 0) {
			
			mListView.removeHeaderView(header);		
			
			Log.i("smile", "initBannerImageList size: null or zero mIndex "+mIndex);
			return;
		} else {
			mListView.removeHeaderView(header);
			mListView.addHeaderView(header);
			Log.i("smile", "initBannerImageList size: " + urlList.size() +" mIndex "+mIndex);
		}
		if(urlList.get(0).getImgLinks()!=null){
			Log.i("smile", "initBannerImageList getImgLinks null mIndex"+mIndex);
		}
		ImageOptions imageOptions = getBannerImageOption();
		List<View> list = new ArrayList<View>();
		for(int i=0;i<urlList.size();i++){
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			iv.setBackgroundResource(R.drawable.found_banner_1);
			// Only banner items with at least one image link become pages, each using its first
			// link. Items without one are dropped, so the pager can have fewer pages than urlList.
			if(urlList.get(i).getImgLinks()!=null && urlList.get(i).getImgLinks().size()>0){
				x.image().bind(iv, urlList.get(i).getImgLinks().get(0), imageOptions);
				Log.i("smile", "initBannerImageList image url mIndex"+mIndex+"  "+urlList.get(i).getImgLinks().get(0));
				list.add(iv);
			}
		}
		
		FoundImageAdapter imageAdapter = new FoundImageAdapter(list);
		mViewPager.setAdapter(imageAdapter);
	}

	@Override
	public void onRefresh() {
		Log.i("smile", "onRefresh");
		mHanlder.sendEmptyMessage(MSG_REFRESH);
	}

	@Override
	public void onLoadMore() {
		Log.i("smile", "onLoadMore");
		mHanlder.sendEmptyMessage(MSG_PULL);
	}
	
	public void doPull() {
		// The number of items already shown becomes the next start offset; with nothing shown this
		// is a plain refresh from 0.
		getCategory(mNewsList==null?0:mNewsList.size());
	}
}
