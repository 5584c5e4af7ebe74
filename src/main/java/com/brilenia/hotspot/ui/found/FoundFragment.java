/*
 * Builds a discovery screen with an auto-turning image banner, a grid of twelve shortcut tiles and
 * a search box, each of which opens a page either in FoundWebViewActivity or in an external
 * viewer. onCreateView inflates the layout once, sets up the image loader and the banner lists,
 * and then initViews wires the banner, tiles and search controls; later calls reuse the cached
 * root view. Each tile's view id is set to its row index in arrayItems. That index is also the
 * tile's key in mMap and the position of its entry in urls, so onClick can map a tapped view back
 * to its URL. Banner paging starts in onResume and stops in onPause.
 */
package com.brilenia.hotspot.ui.found;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.Config;
import com.brilenia.hotspot.utility.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FoundFragment extends Fragment implements View.OnClickListener,OnItemClickListener {

    public static final String TAG = FoundFragment.class.getSimpleName();

    private ConvenientBanner mConvenientBanner;
    private View mRootView;
    TextView mSearchTextView;
    /**
     * Tile lookup keyed by row index in arrayItems, which initViews also assigns as each tile's
     * view id; it is filled only in initViews.
     */
    HashMap<Integer,FoundToolItem> mMap;
    private List<String> mBannerImageList;

    /**
     * One row per tile in grid order: drawable resource, string resource, and a flag where 1 hides
     * the tile's label image through setFeatureEnabled. The row count must not exceed the twelve
     * tile views collected in initViews, because each row i is applied to listViews.get(i).
     */
    int [][]  arrayItems = {
        {R.drawable.found_1_logo_zjzx,R.string.found_item1,1},
        {R.drawable.found_2_logo_hstv,R.string.found_item2,1},
        {R.drawable.found_3_logo_fhw,R.string.found_item3,1},
        {R.drawable.found_4_logo_xlw,R.string.found_item4,1},
        {R.drawable.found_5_logo_jxht,R.string.found_item5,1},
        {R.drawable.found_6_logo_lplc,R.string.found_item6,1},
        {R.drawable.found_7_logo_xfxd,R.string.found_item7,1},
        {R.drawable.found_8_logo_hfcz,R.string.found_item8,1},
        {R.drawable.found_9_logo_xcly,R.string.found_item9,1},
        {R.drawable.found_10_logo_hcpyd,R.string.found_item10,1},
        {R.drawable.found_11_logo_qne,R.string.found_item11,1},
        {R.drawable.found_12_logo_mt,R.string.found_item12,1}
    };

    /**
     * Tile URLs aligned by index with the rows of arrayItems; initViews reads urls[i] for i from 0
     * to 11, so this array needs at least twelve entries.
     */
    String[] urls = {
        "http://sy.m.zjol.com.cn",
        "http://www.wasu.cn/wap",
        "http://i.ifeng.com",
        "http://sina.cn",
        "http://www.yoohobox.com/index.php/wap/?store=YOUR_STORE_ID",
        "http://www.loongbill.com/",
        "http://xfxd.zjtlcb.com?=001",
        "http://chong.qq.com/promote/mobile/wx/index_21423.shtml",
        "http://m.ctrip.com/html5/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&ouid=000401app-&utm_medium=&utm_campaign=&utm_source=&isctrip=",
        "http://touch.train.qunar.com",
        "http://www.qunar.com/?tab=hotel&ex_track=YOUR_TRACK_ID",
        "http://i.meituan.com/?city=hangzhou"
    };

    /**
     * Per-tile data: icon and title resources, the view id given to the tile, and an optional URL
     * that stays null unless setUrl is called.
     */
    class FoundToolItem {
        private int mIconId = 0;
        private int mTitleId = 0;
        private int mViewId = 0;
        private String mUrl;
        public FoundToolItem (int iconid,int titleid,int vid) {
            mIconId = iconid;
            mTitleId = titleid;
            mViewId = vid;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public int getIconId() {
            return mIconId;
        }

        public int getTitleId() {
            return mTitleId;
        }

        public int getViewId() {
            return mViewId;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The root view is built only once per fragment instance, so image loader setup and the
        // list filling, which appends to lists, don't repeat when onCreateView runs again for the
        // same instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_found, container, false);
            initImageLoader();
            initImageList();
            initViews(mRootView);
        }
        // A cached root may still be attached to its previous container; detaching it avoids the
        // IllegalStateException Android throws when a view that already has a parent is added
        // again.
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if( viewGroup != null )
        {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Configures the global ImageLoader singleton: images are cached in memory and on disk, loads
     * run below normal thread priority, the newest queued requests are served first, and empty
     * URIs show the default drawable.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.tv_default)
            .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity().getApplicationContext())
            .defaultDisplayImageOptions(options)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Drawable ids for the banner pages, resolved by name in initImageList; a resource that can't
     * be found is stored as -1.
     */
    private ArrayList<Integer> mLocalImageList = new ArrayList<Integer>();
    /**
     * Click targets for the banner pages by position; an empty entry makes that page do nothing in
     * onItemClick.
     */
    private ArrayList<String> mImageLinks = new ArrayList<>();

    private String mBannerImages[] = {
           Config.WASU_HOST + "wasuxfi/upload/found_banner/found_banner_1.jpg",
           Config.WASU_HOST + "wasuxfi/upload/found_banner/found_banner_2.jpg",
           Config.WASU_HOST + "wasuxfi/upload/found_banner/found_banner_3.jpg",
    };

    /**
     * Fills the banner lists and is called once from onCreateView. Example: i = 2 looks up the
     * field found_banner_2 on R.drawable and adds its int value to mLocalImageList.
     */
    void initImageList () {
        mBannerImageList = Arrays.asList(mBannerImages);
        for (int i = 1 ; i <= 3; i++) {
            mLocalImageList.add(getResId("found_banner_"+i,R.drawable.class));
        }

        //这里是图片的请求链接
        mImageLinks.add("");
        // Together with the empty first entry, banner positions 1 and 2 open this link while
        // position 0 does nothing when tapped.
        mImageLinks.add("https://shop.example/");
        mImageLinks.add("https://shop.example/");
   }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initViews(View view) {
        mConvenientBanner =
            (ConvenientBanner)view.findViewById(R.id.found_banner);

        // Banner pages are built from the local drawable id list, one LocalImageHolderView per
        // page, and page clicks reach onItemClick with the page position.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, mLocalImageList )
                //设置PageIndicator
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused} )
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                 .setOnItemClickListener(this);

        mMap = new HashMap<>();

        // Tiles are collected row by row (11–14, 21–24, 31–34), so list position i matches row i
        // of arrayItems.
        List<FoundItemView> listViews = new ArrayList<>();
        {
            FoundItemView f11 = (FoundItemView)view.findViewById(R.id.founditemview11);

            FoundItemView f12 = (FoundItemView)view.findViewById(R.id.founditemview12);

            FoundItemView f13 = (FoundItemView)view.findViewById(R.id.founditemview13);

            FoundItemView f14 = (FoundItemView)view.findViewById(R.id.founditemview14);

            listViews.add(f11);
            listViews.add(f12);
            listViews.add(f13);
            listViews.add(f14);
        }
        {
            FoundItemView f21 = (FoundItemView)view.findViewById(R.id.founditemview21);

            FoundItemView f22 = (FoundItemView)view.findViewById(R.id.founditemview22);

            FoundItemView f23 =(FoundItemView) view.findViewById(R.id.founditemview23);

            FoundItemView f24 = (FoundItemView)view.findViewById(R.id.founditemview24);

            listViews.add(f21);
            listViews.add(f22);
            listViews.add(f23);
            listViews.add(f24);
        }
        {
            FoundItemView f31 = (FoundItemView)view.findViewById(R.id.founditemview31);

            FoundItemView f32 = (FoundItemView)view.findViewById(R.id.founditemview32);

            FoundItemView f33 =(FoundItemView) view.findViewById(R.id.founditemview33);

            FoundItemView f34 = (FoundItemView)view.findViewById(R.id.founditemview34);

            listViews.add(f31);
            listViews.add(f32);
            listViews.add(f33);
            listViews.add(f34);
        }

        // Identity mapping from tile index to urls index; a tile index left out of this list keeps
        // a null URL.
        List<Integer> urlIndexList = new ArrayList<Integer>( Arrays.asList(new Integer[] {
                0,1,2,3,4,5,6,7,8,9,10,11
            }));

        HashMap<Integer,String> urlMaps = new HashMap<>();
        for(int i=0;i<urlIndexList.size();i++) {
            urlMaps.put(urlIndexList.get(i),urls[i]);
        }

        // Example: i = 2 creates an item with the third icon and title, view id 2 and URL urls[2],
        // registers it in mMap under key 2 and applies it to founditemview13.
        for (int i=0;i<arrayItems.length;i++) {
            FoundToolItem fi = new FoundToolItem(arrayItems[i][0],arrayItems[i][1],i);
            String url = null;
            if (urlMaps.containsKey(i)) {
                url = urlMaps.get(i);
            }
            if (url != null) {
                fi.setUrl(url);
            }

            mMap.put(i,fi);

            setItemBgAndName(listViews.get(i), fi);
            // Flag 1 hides the label image, and any other value shows it.
            listViews.get(i).setFeatureEnabled(arrayItems[i][2] == 1);

            // All tiles share this fragment's onClick, which finds the item by the view id set in
            // setItemBgAndName.
            listViews.get(i).setOnClickListener(this);
        }

        mSearchTextView = (TextView)view.findViewById(R.id.search_textview);
        mSearchTextView.setOnKeyListener (new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER key release starts a search and is consumed; returning false for
                // every other event, including the ENTER press, lets the text view handle it
                // normally.
                if ( keyCode == KeyEvent.KEYCODE_ENTER  &&
                        event.getAction() == KeyEvent.ACTION_UP)
                {
                    startBaiduSearchWebView(mSearchTextView.getText().toString());
                    return true;
                }
                return false;

            }
        });

        mSearchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search box loses focus, the soft keyboard is hidden using the box's
                // window token.
                if (!hasFocus) {
                    if (mSearchTextView != null) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
                    }
                }
            }
        });

        // The search button runs the same search as the ENTER key.
        Button searchButton = (Button)view.findViewById(R.id.baidu);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduSearchWebView(mSearchTextView.getText().toString());
            }

        });
    }

    /**
     * Setting the view id to the item's index is what lets onClick find the item in mMap.
     */
    void setItemBgAndName (FoundItemView f,FoundToolItem fi) {
        f.setImageAndName(fi.getIconId(), fi.getTitleId());
        f.setId(fi.getViewId());
    }

    /**
     * Null or empty input is ignored. Otherwise the box is cleared and the text is appended to the
     * search URL after Uri.encode, so a query such as a b is sent as a%20b.
     */
    private void startBaiduSearchWebView(String searchContext) {
        if (searchContext != null && searchContext.length() > 0) {
            mSearchTextView.setText("");
            Intent  i = new Intent(getActivity(),FoundWebViewActivity.class);
            i.putExtra(FoundWebViewActivity.URL_KEY,"http://m.baidu.com/from=YOUR_PARTNER_ID/s?word=" + Uri.encode(searchContext));
            startActivity(i);
        }
    }

    /**
     * Reads a static int field by name through reflection; for a static field the object passed to
     * getInt is ignored. Any failure, such as an unknown name, prints the stack trace and returns
     * -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onResume() {
        // While the fragment is resumed, the banner turns a page every 5000 ms; mConvenientBanner
        // is assigned in onCreateView, which runs before onResume.
        super.onResume();
        //开始自动翻页
        mConvenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        // Paging is stopped on pause so the banner does not keep turning while the fragment is not
        // in the foreground.
        super.onPause();
        // 停止翻页
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onClick(View view) {
        // The view id is the tile index assigned in setItemBgAndName; a view with no entry in mMap
        // is ignored.
        FoundToolItem fti = mMap.get(view.getId());
        if (fti != null) {
            int id = view.getId();
            switch (id) {
                case 7 :
                    openInwebview(fti);
                    break;
                default:
                    openInwebview(fti);
                    break;
            }
        }

    }

    /**
     * Opens the item's URL in FoundWebViewActivity under URL_KEY; an item without a URL is only
     * logged.
     */
    void openInwebview (FoundToolItem fti) {
        if (fti.getUrl() == null) {
            Log.i("smile","openInwebview null");
        } else {
            Intent i = new Intent(getActivity(),FoundWebViewActivity.class);
            i.putExtra(FoundWebViewActivity.URL_KEY,fti.getUrl());
            startActivity(i);
        }

    }

    /**
     * If Utils.CheckInstall reports the named package as installed, this starts that package's
     * activity by explicit class name in a new task with the launcher category; otherwise it falls
     * back to opening the item's URL in the web view.
     */
    void checkAlipay(FoundToolItem fti) {
        Boolean install = Utils.CheckInstall(getActivity(),"com.eg.android.AlipayGphone");
        Log.i("smile","checkAlipay enter install "+ install);
        if (install) {
                /*
                 * 跳转到支付宝 app
                 */
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else {
            openInwebview(fti);
        }
    }

    @Override
    public void onItemClick(int position) {
        Log.v(TAG, "图片" + position + "被点击了！");

        // The position must be in range and map to a non-null, non-empty link. The link opens
        // through ACTION_VIEW in whatever app handles it, not in the in-app web view. Example:
        // position 0 holds an empty link, so tapping it does nothing.
        if (mImageLinks.size() > position && mImageLinks.get(position) != null && !mImageLinks.get(position).isEmpty()) {
            String url = mImageLinks.get(position);
            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }
}
