/*
 * A LinearLayout screen that shows a paged list of orders fetched from ShouYeService, with a
 * keyword search and a three-level region filter (province, city, district) read from a bundled
 * SQLite file. Every path that loads data goes through getData: pull-to-refresh, the search
 * button, requestData and each region pick. getData asks pager for the next page and merges the
 * request with the saved page-1 filter, so later pages repeat the first page's conditions. Region
 * picks run through a Handler whose cases 0, 1 and 2 build the three popup menus. The codes chosen
 * in earlier menus are kept in fields that the later menus and requests read.
 */
package com.bm.unimpededdriverside.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.db.storage.AbSqliteStorage;
import com.bm.unimpededdriverside.DB.dao.AreaInsideDao;
import com.bm.unimpededdriverside.DB.dao.CityInsideDao;
import com.bm.unimpededdriverside.DB.dao.ProviceInsideDao;
import com.bm.unimpededdriverside.DB.model.AreaModel;
import com.bm.unimpededdriverside.DB.model.CityModel;
import com.bm.unimpededdriverside.DB.model.ProvinceModel;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.DingDanDetialTwoActivity;
import com.bm.unimpededdriverside.activity.MainAc;
import com.bm.unimpededdriverside.activity.QiangDanSXTwoActivity;
import com.bm.unimpededdriverside.adapter.HuoYuanAdapter;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.helper.Pager;
import com.bm.unimpededdriverside.helper.UITools;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.service.ServiceCallback;
import com.bm.unimpededdriverside.service.ShouYeService;
import com.bm.unimpededdriverside.util.DBManager;
import com.bm.unimpededdriverside.util.PopWindowUtil;
import com.bm.unimpededdriverside.util.PopWindowUtil.InitView;
import com.bm.unimpededdriverside.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be created with a MainAc as its Context, because init casts getContext() to that type. The
 * fields pager, filter and handler are declared further down, but their initializers run before
 * any constructor body calls init, so the listeners set up there can use them.
 */
public class ViewHuoYuanSeach extends LinearLayout {

    ListView lv_cheyuan_message;
    private RefreshViewPD refresh_view;
    private HuoYuanAdapter huoYuanAdapter;
    /**
     * Rows shown by the list; it is the list handed to huoYuanAdapter, and every change to it here
     * is followed by notifyDataSetChanged.
     */
    public ArrayList<XuanZeShenSuDingDanEntity> cheYuanSeachEntities = new ArrayList<>();
    ImageView iv_seach;
    EditText et_seach_key;
    LinearLayout ll_sheng, ll_shi, ll_qu;
    RelativeLayout rl_more_seach;
    TextView tv_sheng, tv_shi, tv_qu;
    PopWindowUtil popWindowUtil;
    private ProviceInsideDao proviceInsideDao = null;
    private CityInsideDao cityInsideDao = null;
    private AreaInsideDao areaInsideDao = null;
    private AbSqliteStorage mAbSqliteStorage = null;
    /**
     * Filled by queryCity and queryArea, which append rather than replace. Callers clear these
     * lists before a query so that only one parent's children appear in the popup.
     */
    List<CityModel> cityModel = new ArrayList<CityModel>();
    List<AreaModel> areaModel = new ArrayList<AreaModel>();
    private MainAc mainAc;

    /**
     * An empty string means nothing chosen. cityCode and proviceCode are both set to the picked
     * province's code, and areaCode to the picked city's code. These values gate the city and
     * district menus and feed the request maps built in the Handler.
     */
    public String cityCode = "", areaCode = "", proviceCode = "";

    @SuppressLint("NewApi")
    public ViewHuoYuanSeach(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ViewHuoYuanSeach(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewHuoYuanSeach(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates vw_cheyuan into this view itself (attachToRoot is true), so the findViewById calls
     * in initView search that inflated layout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.vw_cheyuan, this, true);
        mainAc = (MainAc) getContext();
        initView();
    }

    /**
     * 方法：初始化View
     */
    private void initView() {
        proviceInsideDao = new ProviceInsideDao(getContext());
        cityInsideDao = new CityInsideDao(getContext());
        areaInsideDao = new AreaInsideDao(getContext());
        mAbSqliteStorage = AbSqliteStorage.getInstance(getContext());
        rl_more_seach = (RelativeLayout) findViewById(R.id.rl_more_seach);
        et_seach_key = (EditText) findViewById(R.id.et_seach_key);
        iv_seach = (ImageView) findViewById(R.id.iv_seach);
        lv_cheyuan_message = (ListView) findViewById(R.id.lv_cheyuan_message);
        ll_sheng = (LinearLayout) findViewById(R.id.ll_sheng);
        ll_shi = (LinearLayout) findViewById(R.id.ll_shi);
        ll_qu = (LinearLayout) findViewById(R.id.ll_qu);
        tv_sheng = (TextView) findViewById(R.id.tv_sheng);
        tv_shi = (TextView) findViewById(R.id.tv_shi);
        tv_qu = (TextView) findViewById(R.id.tv_qu);
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        // Both pull directions are enabled, and the snap callbacks below turn them into a reload
        // (top) or the next page (bottom).
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_cheyuan_message);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
            @Override
            public void onSnapToTop(int distance) {
                // Starts over from page 1 with an empty map. Because getData saves the page-1 map
                // as the new filter, pulling down also drops any keyword or region filter chosen
                // earlier.
                pager.setFirstPage();
                HashMap<String, String> map = new HashMap<>();
                getData(map);
            }

            @Override
            public void onSnapToBottom(int distance) {
                // The empty map is enough here: for any page after the first, getData copies the
                // saved filter into it.
                HashMap<String, String> map = new HashMap<>();
                getData(map);
            }
        });
        // A grey centred "no such information" label is built in code instead of in the layout. It
        // is added to the ListView's parent and registered as its empty view, so the ListView
        // shows it only while the adapter has no rows. It starts GONE so it doesn't flash before
        // the list's first layout.
        TextView emptyView = new TextView(mainAc);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setText("没有此类信息");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainAc.getResources().getDimensionPixelSize(R.dimen.text_font_15));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        ((ViewGroup) lv_cheyuan_message.getParent()).addView(emptyView);
        lv_cheyuan_message.setEmptyView(emptyView);
        huoYuanAdapter = new HuoYuanAdapter(mainAc, cheYuanSeachEntities
        );
        lv_cheyuan_message.setAdapter(huoYuanAdapter);

        // dispatchMessage calls handleMessage straight away on the click thread, so each menu
        // opens at once rather than being queued on the message loop.
        ll_sheng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 0;
                handler.dispatchMessage(message);
            }
        });
        ll_shi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityCode is set only after a province is picked, so the city menu opens only
                // then. With no province chosen, the click is sent to the province item instead.
                if (!"".equals(cityCode)) {
                    Message message = new Message();
                    message.what = 1;
                    handler.dispatchMessage(message);
                } else {
                    ll_sheng.performClick();
                }
            }
        });
        ll_qu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // areaCode holds the picked city's code and is reset to "" whenever a new province
                // is chosen. Without a city, the district click also falls back to the province
                // menu.
                if (!"".equals(areaCode)) {
                    Message message = new Message();
                    message.what = 2;
                    handler.dispatchMessage(message);
                } else {
                    ll_sheng.performClick();
                }
            }
        });
        // Opens QiangDanSXTwoActivity; no result is read back into this view.
        rl_more_seach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mainAc, QiangDanSXTwoActivity.class);
                mainAc.startActivity(intent);
            }
        });
        iv_seach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches clear the rows at once and restart at page 1. With text, the
                // request carries it under "key", and that map becomes the saved filter for later
                // pages. An empty box sends no key, which removes a previous keyword and also
                // drops any region filter.
                if (!TextUtils.isEmpty(et_seach_key.getText())) {
                    cheYuanSeachEntities.clear();
                    huoYuanAdapter.notifyDataSetChanged();
                    pager.setFirstPage();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("key", et_seach_key.getText().toString());
                    getData(map);
                } else {
                    cheYuanSeachEntities.clear();
                    huoYuanAdapter.notifyDataSetChanged();
                    pager.setFirstPage();
                    HashMap<String, String> map = new HashMap<>();
                    getData(map);
                }
            }
        });
        // arg2 is used directly as an index into cheYuanSeachEntities, which relies on the
        // ListView having no header views that would shift positions.
        lv_cheyuan_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                intent.setClass(mainAc, DingDanDetialTwoActivity.class);
                System.out.println(cheYuanSeachEntities.get(arg2).ordersId + "订单id");
                // The detail screen receives only the order id under the extra name "ordersId" and
                // must load the rest on its own.
                intent.putExtra("ordersId", cheYuanSeachEntities.get(arg2).ordersId);
                mainAc.startActivity(intent);
            }
        });
    }

    /**
     * Pager with a size argument of 10. The code here only calls setFirstPage, isLastPage,
     * nextPage, nextPageToStr and setCurrentPage on it.
     */
    public Pager pager = new Pager(10);
    /**
     * Stored as a copy so that later changes to the caller's map do not reach it.
     */
    private HashMap<String, String> filter = new HashMap<>();// 第1页的筛选条件, 翻页时沿用

    /**
     * 请求车源列表数据
     */
    public void requestData() {
        // This resets to page 1 with the current filter, so the next reply replaces the whole list.
        pager.setFirstPage();
        // Copies the saved filter, because getData adds paging and order keys to the map it
        // receives and, on page 1, saves that map as the new filter.
        HashMap<String, String> map = new HashMap<>(filter);
        getData(map);
    }

    /**
     * Requests the next page that pager reports, with the given conditions. When pager says the
     * last page was reached, it shows "no more" and sends nothing, so the map is ignored.
     */
    public void getData(HashMap<String, String> map) {
        if (pager.isLastPage()) {
            mainAc.toast("没有更多了!");
        } else {
            // Captured as a final local so the callback can tell which page it answered, even if
            // pager moves on before the reply arrives.
            final int page = pager.nextPage();
            if (page == 1) {
                // A page-1 request sets the conditions for the whole sequence. It is saved before
                // the paging and type keys are added below, so those are not stored in filter.
                filter = new HashMap<>(map);
            } else {
                // putAll runs after the caller's entries, so a key present in both comes from the
                // saved filter, and later pages always use page 1's conditions.
                map.putAll(filter);
            }
            // The page number sent to the server comes from nextPageToStr, not from the local page
            // variable.
            map.put("pageNumber", pager.nextPageToStr());
            // Both order fields are fixed at "1" for every request made by this view.
            map.put("ordersType", "1");
            map.put("ordersStage", "1");
            // The progress dialog is hidden in both error and done, so each request that is sent
            // closes it once.
            mainAc.showProgressDialog();
            ShouYeService.getInstance().getCheYuanSeachList(map, new ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>>() {
                @Override
                public void error(String msg) {
                    // On failure the rows and pager are left as they were, and only the message
                    // text is shown.
                    mainAc.hideProgressDialog();
                    mainAc.toast(msg);
                }

                @Override
                public void done(int what, CommonListResult<XuanZeShenSuDingDanEntity> obj) {
                    // page is the page this request asked for, even if another went out meanwhile.
                    // On page 1 the old rows are dropped
                    // here, not when the request went out, so they stay on screen until the reply
                    // arrives.
                    if (page == 1) {
                        cheYuanSeachEntities.clear();
                    }
                    // The page number and the number of rows received are handed back to pager,
                    // which decides from them whether there is a next page. For example, a reply
                    // of 10 rows for page 2 against a page size of 10 may allow page 3, while 4
                    // rows may mark the end.
                    pager.setCurrentPage(page, obj.data.size());
                    cheYuanSeachEntities.addAll(obj.data);
                    huoYuanAdapter.notifyDataSetChanged();
                    mainAc.hideProgressDialog();
                }

            });
        }
    }

    /**
     * 查询省份
     */
    public List<ProvinceModel> queryProvice() {
        // Builds a new list on each call, so repeated calls do not pile up the way queryCity and
        // queryArea can.
        List<ProvinceModel> list = new ArrayList<ProvinceModel>();
        DBManager dbManager = new DBManager(mainAc);
        // Opens city.db through DBManager, passing the raw resource citydb along with the name.
        // The database is closed at the end of this method, so each query opens it again.
        dbManager.openDatabaseByName("city.db", R.raw.citydb);
        SQLiteDatabase database = dbManager.getDatabase();
        Cursor cursor = database.rawQuery("select * from tb_province", null);
        // Column indexes are looked up by name on every row. Rows come back in the table's natural
        // order, since the query has no ORDER BY.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // 省份名称
            String name = cursor.getString(cursor.getColumnIndex("_name"));
            // 省份编号
            String code = cursor.getString(cursor.getColumnIndex("_code"));
            // Argument order is id, code, name, while the column reads above go id, name, code.
            list.add(new ProvinceModel(id, code, name));
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * 查询城市
     *
     * @param _provincecode
     */
    public void queryCity(String _provincecode) {
        // Results go into the cityModel field, not a return value. Callers clear it first, or the
        // new rows are added after the old ones.
        DBManager dbManager = new DBManager(mainAc);
        dbManager.openDatabaseByName("city.db", R.raw.citydb);
        SQLiteDatabase database = dbManager.getDatabase();
        // The province code is bound as a parameter, so the value is passed as data rather than
        // written into the SQL text.
        Cursor cursor = database.rawQuery("select * from tb_city where _provincecode=?", new String[]{_provincecode});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // 城市名称
            String name = cursor.getString(cursor.getColumnIndex("_name"));
            // 城市编号
            String code = cursor.getString(cursor.getColumnIndex("_code"));
            // 城市所在省份code
            String provincecode = cursor.getString(cursor
                    .getColumnIndex("_provincecode"));
            cityModel.add(new CityModel(id, code, name, provincecode));
        }
        cursor.close();
        database.close();
    }

    /**
     * 查询县地区通过_citycode
     *
     * @param _citycode
     */
    public void queryArea(String _citycode) {
        // Same pattern as queryCity: matching rows are appended to areaModel, and the caller is
        // expected to clear it before calling.
        DBManager dbManager = new DBManager(mainAc);
        dbManager.openDatabaseByName("city.db", R.raw.citydb);
        SQLiteDatabase database = dbManager.getDatabase();
        Cursor cursor = database.rawQuery("select * from tb_area where _citycode=?", new String[]{_citycode});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // 县区名称
            String name = cursor.getString(cursor.getColumnIndex("_name"));
            // 县区编号
            String code = cursor.getString(cursor.getColumnIndex("_code"));
            // 县区所在城市code
            String citycode = cursor.getString(cursor
                    .getColumnIndex("_citycode"));
            // The code stored here is what the district menu later sends as beginAreaCode.
            areaModel.add(new AreaModel(id, code, name, citycode));
        }
        cursor.close();
        database.close();
    }

    /**
     * Builds the three region popups. Case 0 is the province menu, case 1 the cities of the chosen
     * province, and case 2 the districts of the chosen city. Each case makes a new PopWindowUtil
     * anchored at ll_sheng with the same pop_city layout, and only the offset argument differs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    popWindowUtil = new PopWindowUtil(getContext(),
                            R.layout.pop_city);
                    // The adapter's getView inflates a new row for each position without reusing
                    // convertView; getItem and getItemId are stubs, and the click handler reads
                    // arrayList by position instead.
                    popWindowUtil.getPopupWindowInstance(new InitView() {
                                                             @Override
                                                             public void initView(View popupWindow,
                                                                                  final PopupWindow mPopupWindow) {
                                                                 ListView lv_qy = (ListView) popupWindow.findViewById(R.id.lv_qy);
                                                                 // The provinces are read once, when the popup is
                                                                 // built. The final local list backs both the adapter
                                                                 // and the click handler, so both see the same
                                                                 // indices.
                                                                 final List<ProvinceModel> arrayList = queryProvice();
                                                                 lv_qy.setAdapter(new BaseAdapter() {
                                                                     @Override
                                                                     public View getView(int position,
                                                                                         View convertView, ViewGroup parent) {
                                                                         View view = View.inflate(getContext(),
                                                                                 R.layout.list_item_sx, null);
                                                                         TextView tv_sx = (TextView) view.findViewById(R.id.tv_sx);
                                                                         tv_sx.setText(arrayList.get(position).name);
                                                                         return view;
                                                                     }

                                                                     @Override
                                                                     public long getItemId(int position) {
                                                                         return 0;
                                                                     }

                                                                     @Override
                                                                     public Object getItem(int position) {
                                                                         return null;
                                                                     }

                                                                     @Override
                                                                     public int getCount() {
                                                                         return arrayList.size();
                                                                     }
                                                                 });
                                                                 lv_qy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                     @Override
                                                                     public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                                                         // Picking a province sets cityCode, which enables
                                                                         // the city menu, and puts placeholder text in the
                                                                         // city and district labels.
                                                                         cityCode = arrayList.get(arg2).code;
                                                                         tv_sheng.setText(arrayList.get(arg2).name);
                                                                         tv_shi.setText("市");
                                                                         tv_qu.setText("区");
                                                                         mPopupWindow.dismiss();
                                                                         // Clears before querying because queryCity appends.
                                                                         // Without this, the city menu would also list the
                                                                         // previous province's cities.
                                                                         cityModel.clear();
                                                                         queryCity(cityCode);
                                                                         // Clearing areaCode makes the district click fall
                                                                         // back to the province menu until a city in this
                                                                         // province is picked.
                                                                         areaCode = "";
                                                                         cheYuanSeachEntities.clear();
                                                                         huoYuanAdapter.notifyDataSetChanged();
                                                                         // The old rows are cleared at once and paging
                                                                         // restarts. The request that follows carries only
                                                                         // beginProvinceCode, which also drops any keyword
                                                                         // filter saved earlier.
                                                                         pager.setFirstPage();
                                                                         HashMap<String, String> map = new HashMap<>();
                                                                         // proviceCode is kept so the city and district
                                                                         // requests can repeat the province condition.
                                                                         proviceCode = arrayList.get(arg2).code;
                                                                         map.put("beginProvinceCode", arrayList.get(arg2).code);
                                                                         getData(map);
                                                                     }
                                                                 });
                                                             }
                                                         }

                            , ll_sheng, Gravity.LEFT + Gravity.TOP, 0, mainAc.getResources().getDimensionPixelSize(R.dimen.height), UITools.getWindowWith(getContext()) * 2 / 5, 500);
                    // The fourth argument passed to getPopupWindowInstance is 0 here, a fifth of
                    // the window width for the city menu and two fifths for the district menu. A
                    // later argument is two fifths of the width in all three. With a 1080 px wide
                    // window these come to 0, 216 and 432, plus 432.
                    break;
                // Lists the cityModel rows already loaded by the province pick. The adapter reads
                // the field at draw time, so it shows whatever the list holds when the popup is
                // built.
                case 1:
                    popWindowUtil = new PopWindowUtil(getContext(),
                            R.layout.pop_city);
                    popWindowUtil.getPopupWindowInstance(new InitView() {
                                                             @Override
                                                             public void initView(View popupWindow,
                                                                                  final PopupWindow mPopupWindow) {
                                                                 ListView lv_qy = (ListView) popupWindow.findViewById(R.id.lv_qy);
                                                                 lv_qy.setAdapter(new BaseAdapter() {
                                                                     @Override
                                                                     public View getView(int position,
                                                                                         View convertView, ViewGroup parent) {
                                                                         View view = View.inflate(getContext(),
                                                                                 R.layout.list_item_sx, null);
                                                                         TextView tv_sx = (TextView) view.findViewById(R.id.tv_sx);
                                                                         tv_sx.setText(cityModel.get(position).name);
                                                                         return view;
                                                                     }

                                                                     @Override
                                                                     public long getItemId(int position) {
                                                                         return 0;
                                                                     }

                                                                     @Override
                                                                     public Object getItem(int position) {
                                                                         return null;
                                                                     }

                                                                     @Override
                                                                     public int getCount() {
                                                                         return cityModel.size();
                                                                     }
                                                                 });
                                                                 lv_qy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                     @Override
                                                                     public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                                                         // The chosen city's code is stored in areaCode. The
                                                                         // district menu's gate and the beginCityCode values
                                                                         // in the requests below both read it from there.
                                                                         areaCode = cityModel.get(arg2).code;
                                                                         tv_shi.setText(cityModel.get(arg2).name);
                                                                         tv_qu.setText("区");
                                                                         mPopupWindow.dismiss();
                                                                         // Clears before queryArea appends, so the district
                                                                         // menu lists only this city's districts.
                                                                         areaModel.clear();
                                                                         queryArea(areaCode);
                                                                         cheYuanSeachEntities.clear();
                                                                         huoYuanAdapter.notifyDataSetChanged();
                                                                         pager.setFirstPage();
                                                                         HashMap<String, String> map = new HashMap<>();
                                                                         // The request carries the province and the city, and
                                                                         // becomes the saved filter for later pages.
                                                                         map.put("beginProvinceCode", proviceCode);
                                                                         map.put("beginCityCode", areaCode);
                                                                         getData(map);
                                                                     }
                                                                 });
                                                             }
                                                         }

                            , ll_sheng, Gravity.LEFT + Gravity.TOP, UITools.getWindowWith(getContext()) / 5, mainAc.getResources().getDimensionPixelSize(R.dimen.height), UITools.getWindowWith(getContext()) * 2 / 5, 500);
                    break;
                // Lists the areaModel rows loaded when a city was picked.
                case 2:
                    popWindowUtil = new PopWindowUtil(getContext(),
                            R.layout.pop_city);
                    popWindowUtil.getPopupWindowInstance(new InitView() {
                                                             @Override
                                                             public void initView(View popupWindow,
                                                                                  final PopupWindow mPopupWindow) {
                                                                 ListView lv_qy = (ListView) popupWindow.findViewById(R.id.lv_qy);
                                                                 lv_qy.setAdapter(new BaseAdapter() {
                                                                     @Override
                                                                     public View getView(int position,
                                                                                         View convertView, ViewGroup parent) {
                                                                         View view = View.inflate(getContext(),
                                                                                 R.layout.list_item_sx, null);
                                                                         TextView tv_sx = (TextView) view.findViewById(R.id.tv_sx);
                                                                         tv_sx.setText(areaModel.get(position).name);
                                                                         return view;
                                                                     }

                                                                     @Override
                                                                     public long getItemId(int position) {
                                                                         return 0;
                                                                     }

                                                                     @Override
                                                                     public Object getItem(int position) {
                                                                         return null;
                                                                     }

                                                                     @Override
                                                                     public int getCount() {
                                                                         return areaModel.size();
                                                                     }
                                                                 });
                                                                 lv_qy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                     @Override
                                                                     public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                                                         // Only the district label changes here; the district
                                                                         // code is used just for this request and is not kept
                                                                         // in a field.
                                                                         queryCity(areaModel.get(arg2).code);
                                                                         tv_qu.setText(areaModel.get(arg2).name);
                                                                         mPopupWindow.dismiss();
                                                                         cheYuanSeachEntities.clear();
                                                                         huoYuanAdapter.notifyDataSetChanged();
                                                                         pager.setFirstPage();
                                                                         HashMap<String, String> map = new HashMap<>();
                                                                         map.put("beginProvinceCode", proviceCode);
                                                                         map.put("beginCityCode", areaCode);
                                                                         // All three levels are sent together, and this map
                                                                         // becomes the saved filter, so pull-up paging keeps
                                                                         // filtering by the same district.
                                                                         map.put("beginAreaCode", areaModel.get(arg2).code);
                                                                         getData(map);
                                                                     }
                                                                 });
                                                             }
                                                         }

                            , ll_sheng, Gravity.LEFT + Gravity.TOP, UITools.getWindowWith(getContext()) * 2 / 5, mainAc.getResources().getDimensionPixelSize(R.dimen.height), UITools.getWindowWith(getContext()) * 2 / 5, 500);
                    break;
                default:
                    break;
            }
        }

    };
}
