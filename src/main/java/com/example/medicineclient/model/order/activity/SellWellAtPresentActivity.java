/*
 * Shows a paged list of goods fetched from the GoodSell endpoint, with a three-tab drop-down menu
 * that narrows the list by classify, area and typeXlGm. initView builds the list inside a
 * ViewSwitcher and starts an unfiltered load through getData. onResume reloads through initData
 * and getData when all three filters still equal the header labels, and through getMoreData with
 * the chosen filters otherwise. Both loaders expect Data.List to hold a "head" entry with three
 * option arrays and a "body" entry with the rows; they store the options in fields, rebuild the
 * drop-down through setmDropDownMenu and replace the adapter's rows. Each OK button in the menu
 * writes one filter field and calls getMoreData, which reads the other two filters from the shared
 * fields.
 */
package com.example.medicineclient.model.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.SellWellAtPresentBean1;
import com.example.medicineclient.bean.SellWellAtPresentBean2;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.home.activity.RankingActivity;
import com.example.medicineclient.model.order.adapter.PayConstellationSellAdapter1;
import com.example.medicineclient.model.order.adapter.PayConstellationSellAdapter2;
import com.example.medicineclient.model.order.adapter.PayConstellationSellAdapter3;
import com.example.medicineclient.model.order.adapter.SellWellAtPresentAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.DropDownMenu;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellWellAtPresentActivity extends BaseActivity {
	private final static String TAG = "SellWellActivity";
	private TextView textView_backTitle;
	private ImageButton imagebutton_back;
	private PullToRefreshListView mListview;
	private SellWellAtPresentAdapter sellWellAtPresentAdapter;
	private View footer;
	private ViewSwitcher viewswitcherOrder;
	/**
	 * Tab labels, in the same order as the three popup views. They are also the default filter
	 * values, and onResume compares the filters against them to pick which loader runs.
	 */
	private String[] headers = {"全部", "全国", "销量"};
	private List<View> popupViews = new ArrayList<>();  // 下拉视图
	private PayConstellationSellAdapter1 payConstellationAdapter1;
	private PayConstellationSellAdapter2 payConstellationAdapter2;
	private PayConstellationSellAdapter3 payConstellationAdapter3;
	/**
	 * Selection state for the first grid, built once by getData from the first head array. The
	 * entry for the chosen item has Select set to "Yes" and every other entry has "No".
	 */
	private List<SellWellAtPresentBean2> sellWellAtPresentBean2List;
	/**
	 * Pending grid indices for the three tabs, in tab order. Item clicks set them, each OK handler
	 * reads its own index, and index 0 puts the header label back on the tab.
	 */
	private int constellationPosition = 0;
	private int constellationPosition1 = 0;
	private int PayConstellationPosition = 0;
	private LoadingPropressDialog loadingPropressDialog;
	private NetManager manager;
	/**
	 * Paging for the unfiltered load. It is reset by initData on a resume with no filter chosen.
	 */
	private int page = 1;  //数据加载第几页数
	private int pageSize = 10;//数据每页加载数量
	/**
	 * Paging for filtered loads through getMoreData. Every OK handler and the filtered branch of
	 * onResume reset it to page 1 of 10.
	 */
	private int MorePage = 1;  //数据加载第几页数
	private int MorePageSize = 10;//数据每页加载数量
	private boolean isLast = false;
	/**
	 * Option arrays from the last "head" entry, for classify, area and typeXlGm in that order.
	 * getData sets all three, while getMoreData replaces only the second and third.
	 */
	private JSONArray jsonArray2, jsonArray3, jsonArray4;
	/**
	 * Current filters sent by getMoreData. They start equal to headers, so the first onResume
	 * takes the unfiltered path.
	 */
	private String classify = "全部", area = "全国", typeXlGm = "销量";

	@Override
	public void setContentView() {
		setContentView(R.layout.fragment_order);
		// The NetManager and dialog created here are used by both loaders and their callbacks, so
		// they must exist before getData or getMoreData runs.
		this.manager = new NetManager(this);
		loadingPropressDialog = new LoadingPropressDialog(this);
		textView_backTitle = (TextView) findViewById(R.id.textView_backTitle);
		imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
		textView_backTitle.setText("当前好卖");
		imagebutton_back.setVisibility(View.VISIBLE);
		imagebutton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right-hand title button opens RankingActivity.
		findViewById(R.id.imagebutton_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SellWellAtPresentActivity.this, RankingActivity.class));
			}
		});

	}

	/**
	 * Posts one GetGoodSellList request with the given filters and MorePage paging. On success it
	 * replaces the list rows and rebuilds the drop-down. A null or empty filter is left out of the
	 * request body, so no key is sent for it.
	 */
	private void getMoreData(String classify, String area, String typeName) {
		if (!isFinishing()) {
			loadingPropressDialog.show();
		}
		LogCatUtils.sss(TAG, "getMoreData:classify--> " + classify);
		LogCatUtils.sss(TAG, "getMoreData:area--> " + area);
		LogCatUtils.sss(TAG, "getMoreData:typeXlGm--> " + typeName);


		JSONObject mJSONObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(classify)) {
				mJSONObject.put("classify", classify);
			}
			if (!TextUtils.isEmpty(area)) {
				mJSONObject.put("area", area);
			}
			if (!TextUtils.isEmpty(typeName)) {
				mJSONObject.put("typeXlGm", typeName);

			}
			mJSONObject.put("Page", MorePage);
			mJSONObject.put("PageSize", MorePageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetListener mNetListener = new NetListener() {
			@Override
			public void onResponse(String response) {

				loadingPropressDialog.dismiss();
				// Both callbacks hide the footer's loading row, so the row does not stay visible
				// after a reply.
				footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
				try {
					JSONObject mJSONObject = new JSONObject(response);
					int Code = mJSONObject.getInt("Code");
					LogCatUtils.sss(TAG, "onResponseCode: " + Code);

					// A non-zero Code is dropped without a toast, and the list stays as it was.
					if (Code == 0) {
						JSONObject mJSONObject1 = new JSONObject(mJSONObject.get("Data").toString());
						JSONArray jsonArray = mJSONObject1.getJSONArray("List");

						LogCatUtils.sss(TAG, "onResponsejsonArray: " + jsonArray.length());

						// The reply must hold exactly two entries, head then body. Any other count
						// shows the toast and changes nothing else.
						if (jsonArray.length() == 2) {

							JSONObject mJSONObjectMore1 = new JSONObject(jsonArray.get(0).toString());
							JSONObject mJSONObjectMore2 = new JSONObject(jsonArray.get(1).toString());
							JSONArray jsonArray1;
							// Head options are stored only when the head list has exactly three
							// arrays. Here the first array and the grid-selection list keep the
							// values getData stored.
							if (mJSONObjectMore1.get("Name").equals("head")) {
								LogCatUtils.sss(TAG, "onResponse: head");
								jsonArray1 = mJSONObjectMore1.getJSONArray("List");
								LogCatUtils.sss(TAG, "onResponse609: " + jsonArray1.length());
								if (jsonArray1.length() == 3) {

									jsonArray2 = (JSONArray) jsonArray1.get(0);

									jsonArray3 = (JSONArray) jsonArray1.get(1);
									for (int j = 0; j < jsonArray3.length(); j++) {
										LogCatUtils.sss(TAG, "onResponse:jsonArray3--> " + jsonArray3.get(j));
									}
									jsonArray4 = (JSONArray) jsonArray1.get(2);
									for (int j = 0; j < jsonArray4.length(); j++) {
										LogCatUtils.sss(TAG, "onResponse:jsonArray4--> " + jsonArray4.get(j));
									}
								}
							}
							// The body entry is mapped as a whole onto SellWellAtPresentBean1 by
							// Gson.
							if (mJSONObjectMore2.get("Name").equals("body")) {
								LogCatUtils.sss(TAG, "onResponse: body");
								LogCatUtils.sss(TAG, "onResponse: 2019年5月21日15:09:02");
								Gson gson = new GsonBuilder().serializeNulls().create();
								final SellWellAtPresentBean1 SellWellAtPresentBean1 = gson.fromJson(mJSONObjectMore2.toString(), SellWellAtPresentBean1.class);
								mListview.onRefreshComplete();
								if (SellWellAtPresentBean1 != null) {
									if (SellWellAtPresentBean1.getList() != null && SellWellAtPresentBean1.getList().size() > 0) {
										// A non-empty row list shows child 1, which holds the
										// list; an empty or missing list shows child 0. A null
										// bean changes neither.
										viewswitcherOrder.setDisplayedChild(1);
										setmDropDownMenu();

										// The adapter is created once. Later replies clear it and
										// load the new rows, so a filter change replaces the shown
										// rows instead of appending to them.
										if (sellWellAtPresentAdapter == null) {
											sellWellAtPresentAdapter = new SellWellAtPresentAdapter(SellWellAtPresentActivity.this, SellWellAtPresentBean1.getList());
											((ListView) SellWellAtPresentActivity.this.mListview.getRefreshableView()).setAdapter(sellWellAtPresentAdapter);
										} else {
											sellWellAtPresentAdapter.clear();
											sellWellAtPresentAdapter.getDatas(SellWellAtPresentBean1.getList());
										}
									} else {
										viewswitcherOrder.setDisplayedChild(0);
									}
								}

							}


						} else {
							ToastAlone.showToast(SellWellAtPresentActivity.this, "无数据", Toast.LENGTH_SHORT);
						}

					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				loadingPropressDialog.dismiss();
				footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
				ToastAlone.showToast(SellWellAtPresentActivity.this, error.toString(), Toast.LENGTH_SHORT);

			}
		};
		// Both loaders post to the same endpoint and method name and differ only in the request
		// body.
		manager.postRequest(NetUrl.HACK + NetUrl.GoodSell, "GetGoodSellList", mJSONObject, mNetListener);
	}

	/**
	 * Builds the three popup views from the stored option arrays and wires each grid's item clicks
	 * and OK button. It runs after every reply that has rows, reading jsonArray2 to jsonArray4 and
	 * sellWellAtPresentBean2List as they were last stored.
	 */
	public void setmDropDownMenu() {
		DropDownMenu mDropDownMenu;
		mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
		LayoutInflater inflater = LayoutInflater.from(this);
		View constellationView = inflater.inflate(R.layout.custom_order_status_layout, null);
		GridView constellationView1 = constellationView.findViewById(R.id.constellationsss);

		constellationView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks only the clicked entry "Yes"; for example, clicking position 2 of four
				// entries gives No, No, Yes, No. The filter is not applied until OK is pressed.
				for (int i = 0; i < sellWellAtPresentBean2List.size(); i++) {
					if (position == i) {
						sellWellAtPresentBean2List.get(i).setSelect("Yes");
					} else {
						sellWellAtPresentBean2List.get(i).setSelect("No");
					}

				}
				payConstellationAdapter1.setCheckItem(sellWellAtPresentBean2List);
				constellationPosition = position;


			}
		});

		// The adapter is created once and set on the first grid built. Later calls only update its
		// checked entries.
		if (payConstellationAdapter1 == null) {
			payConstellationAdapter1 = new PayConstellationSellAdapter1(this, sellWellAtPresentBean2List);
			constellationView1.setAdapter(payConstellationAdapter1);

		} else {
			payConstellationAdapter1.setCheckItem(sellWellAtPresentBean2List);
		}
		TextView ok = constellationView.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paging restarts at page 1 for the new filter.
				MorePage = 1;
				MorePageSize = 10;
				try {
					// At position 0 the tab shows the header label, but classify still becomes the
					// option string at index 0. onResume therefore goes back to getData only if
					// that string equals the header label.
					mDropDownMenu.setTabText(constellationPosition == 0 ? headers[0] : jsonArray2.get(constellationPosition) + "");
					classify = jsonArray2.get(constellationPosition) + "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mDropDownMenu.closeMenu();
				getMoreData(classify, area, typeXlGm);

			}
		});

		//筛选
		View constellationView2 = LayoutInflater.from(this).inflate(R.layout.custom_order_status_layout1, null);
		GridView constellationView3 = constellationView2.findViewById(R.id.constellationsss);
		// With no area options the adapter is not created and this grid stays empty.
		if (jsonArray3 != null && jsonArray3.length() > 0) {
			if (payConstellationAdapter2 == null) {
				payConstellationAdapter2 = new PayConstellationSellAdapter2(this, jsonArray3);
				constellationView3.setAdapter(payConstellationAdapter2);

			} else {
				payConstellationAdapter2.setCheckItem(constellationPosition1);
			}
		}
		TextView ok1 = constellationView2.findViewById(R.id.ok1);
		ok1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MorePage = 1;
				MorePageSize = 10;
				try {
					mDropDownMenu.setTabText(constellationPosition1 == 0 ? headers[1] : jsonArray3.get(constellationPosition1) + "");
					area = jsonArray3.get(constellationPosition1) + "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mDropDownMenu.closeMenu();
				getMoreData(classify, area, typeXlGm);

			}
		});
		constellationView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payConstellationAdapter2.setCheckItem(position);
				constellationPosition1 = position;

			}
		});

		final View constellationView4 = inflater.inflate(R.layout.custom_layout, null);
		GridView constellationView5 = constellationView4.findViewById(R.id.constellation);
		if (jsonArray4 != null && jsonArray4.length() > 0) {
			if (payConstellationAdapter3 == null) {
				payConstellationAdapter3 = new PayConstellationSellAdapter3(this, jsonArray4);
				constellationView5.setAdapter(payConstellationAdapter3);

			} else {
				payConstellationAdapter3.setCheckItem(PayConstellationPosition);
			}
		}
		TextView ok2 = constellationView4.findViewById(R.id.ok);
		ok2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same rule as the first tab, here for typeXlGm. The paging reset after it
					// still happens before getMoreData reads the paging fields.
					mDropDownMenu.setTabText(PayConstellationPosition == 0 ? headers[2] : jsonArray4.get(PayConstellationPosition) + "");
					typeXlGm = jsonArray4.get(PayConstellationPosition) + "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MorePage = 1;
				MorePageSize = 10;
				mDropDownMenu.closeMenu();
				getMoreData(classify, area, typeXlGm);

			}
		});
		constellationView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payConstellationAdapter3.setCheckItem(position);
				PayConstellationPosition = position;

			}
		});

		// The order must match headers: classify, area, then typeXlGm.
		popupViews.add(constellationView);
		popupViews.add(constellationView2);
		popupViews.add(constellationView4);

		//init dropdownview
		if (Arrays.asList(headers).size() == popupViews.size()) {
			mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, viewswitcherOrder);
		}

	}

	@Override
	public void initView() {

		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The list sits inside a ViewSwitcher that is passed to the drop-down menu. Child 1 shows
		// the list, and child 0 is shown when a reply has no rows.
		viewswitcherOrder = (ViewSwitcher) layoutInflater.inflate(R.layout.switch_sell_list, null);
		mListview = (PullToRefreshListView) viewswitcherOrder.findViewById(R.id.mListview);
		// Pull-to-refresh is turned off, so apart from this first getData call, reloads come only
		// from onResume and the OK buttons.
		mListview.setMode(PullToRefreshBase.Mode.DISABLED);
		// Image loading pauses while the list scrolls or flings.
		mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
		footer = layoutInflater.inflate(R.layout.footer_layout, null);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		// The footer is added as a list row, which is why the item-click handler checks positions
		// against the adapter's range.
		mListview.getRefreshableView().addFooterView(footer);
		viewswitcherOrder.setDisplayedChild(1);
		getData();

	}


	/**
	 * Restarts the unfiltered load from page 1 and shows the loading dialog. onResume calls it
	 * while no filter is chosen; with a filter it reloads through getMoreData instead.
	 */
	public void initData() {
		page = 1;
		pageSize = 10;
		isLast = false;
		if (!isFinishing()) {
			loadingPropressDialog.show();
		}

		getData();

	}

	/**
	 * Posts an unfiltered request with only page and pageSize. The reply is parsed like
	 * getMoreData's, but this path also sets the first option array and, once, builds
	 * sellWellAtPresentBean2List.
	 */
	private void getData() {
		JSONObject mJSONObject = new JSONObject();

		try {
			mJSONObject.put("Page", page);
			mJSONObject.put("PageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetListener mNetListener = new NetListener() {
			@Override
			public void onResponse(String response) {
				loadingPropressDialog.dismiss();
				footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
				try {
					JSONObject mJSONObject = new JSONObject(response);
					int Code = mJSONObject.getInt("Code");
					LogCatUtils.sss(TAG, "onResponseCode: " + Code);

					if (Code == 0) {
						JSONObject mJSONObject1 = new JSONObject(mJSONObject.get("Data").toString());
						JSONArray jsonArray = mJSONObject1.getJSONArray("List");

						LogCatUtils.sss(TAG, "onResponsejsonArray: " + jsonArray.length());

						if (jsonArray.length() == 2) {

							JSONObject mJSONObjectMore1 = new JSONObject(jsonArray.get(0).toString());
							JSONObject mJSONObjectMore2 = new JSONObject(jsonArray.get(1).toString());
							JSONArray jsonArray1;
							if (mJSONObjectMore1.get("Name").equals("head")) {
								LogCatUtils.sss(TAG, "onResponse: head");
								jsonArray1 = mJSONObjectMore1.getJSONArray("List");
								LogCatUtils.sss(TAG, "onResponse609: " + jsonArray1.length());
								if (jsonArray1.length() == 3) {

									jsonArray2 = (JSONArray) jsonArray1.get(0);

									// The grid list is built only while it is still null, so later
									// replies keep the user's checked entry. Entry 0 starts
									// selected; for example, options [a, b, c] give Yes, No, No.
									if (jsonArray2 != null && jsonArray2.length() > 0 && sellWellAtPresentBean2List == null) {
										sellWellAtPresentBean2List = new ArrayList<>();
										for (int i = 0; i < jsonArray2.length(); i++) {
											SellWellAtPresentBean2 mSellWellAtPresentBean2 = new SellWellAtPresentBean2();
											try {
												mSellWellAtPresentBean2.setName(jsonArray2.get(i) + "");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											if (i == 0) {
												mSellWellAtPresentBean2.setSelect("Yes");
											} else {
												mSellWellAtPresentBean2.setSelect("No");
											}
											sellWellAtPresentBean2List.add(mSellWellAtPresentBean2);
										}
									}
									for (int j = 0; j < jsonArray2.length(); j++) {
										LogCatUtils.sss(TAG, "onResponse:jsonArray2--> " + jsonArray2.get(j));
									}
									jsonArray3 = (JSONArray) jsonArray1.get(1);
									for (int j = 0; j < jsonArray3.length(); j++) {
										LogCatUtils.sss(TAG, "onResponse:jsonArray3--> " + jsonArray3.get(j));
									}
									jsonArray4 = (JSONArray) jsonArray1.get(2);
									for (int j = 0; j < jsonArray4.length(); j++) {
										LogCatUtils.sss(TAG, "onResponse:jsonArray4--> " + jsonArray4.get(j));
									}
								}
							}
							if (mJSONObjectMore2.get("Name").equals("body")) {
								LogCatUtils.sss(TAG, "onResponse: body");
								LogCatUtils.sss(TAG, "onResponse: 2019年5月21日15:25:19" + mJSONObjectMore2.toString());
								Gson gson = new GsonBuilder().serializeNulls().create();
								final SellWellAtPresentBean1 SellWellAtPresentBean1 = gson.fromJson(mJSONObjectMore2.toString(), SellWellAtPresentBean1.class);
								mListview.onRefreshComplete();
								if (SellWellAtPresentBean1 != null) {
									if (SellWellAtPresentBean1.getList() != null && SellWellAtPresentBean1.getList().size() > 0) {
										viewswitcherOrder.setDisplayedChild(1);
										setmDropDownMenu();

										if (sellWellAtPresentAdapter == null) {
											sellWellAtPresentAdapter = new SellWellAtPresentAdapter(SellWellAtPresentActivity.this, SellWellAtPresentBean1.getList());
											((ListView) SellWellAtPresentActivity.this.mListview.getRefreshableView()).setAdapter(sellWellAtPresentAdapter);
										} else {
											// getData always loads page 1 again, so the rows
											// replace the shown ones.
											sellWellAtPresentAdapter.clear();
											sellWellAtPresentAdapter.getDatas(SellWellAtPresentBean1.getList());
										}
									} else {
										viewswitcherOrder.setDisplayedChild(0);
									}
								}

							}


						} else {
							ToastAlone.showToast(SellWellAtPresentActivity.this, "无数据", Toast.LENGTH_SHORT);
						}

					}


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(String error) {
				loadingPropressDialog.dismiss();
				footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
				ToastAlone.showToast(SellWellAtPresentActivity.this, error.toString(), Toast.LENGTH_SHORT);
			}
		};
		manager.postRequest(NetUrl.HACK + NetUrl.GoodSell, "GetGoodSellList", mJSONObject, mNetListener);
	}


	@Override
	public void bindData() {

	}

	@Override
	public void setOnClickListener() {
		super.setOnClickListener();
		mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are one ahead of adapter items, so position 1 opens item 0. Position 0
				// is ignored, and so is any position past the last row, such as the footer at
				// count + 1.
				if (sellWellAtPresentAdapter == null || position - 1 < 0 || position - 1 >= sellWellAtPresentAdapter.getCount())
					return;
				SellWellAtPresentBean1.ListBean item = (SellWellAtPresentBean1.ListBean) sellWellAtPresentAdapter.getItem(position - 1);
				// The row's Ypmc, Cdmc and Gg values are passed as extras under the same key
				// names.
				startActivity(new Intent(SellWellAtPresentActivity.this, DrugClassifgActivity.class)
						.putExtra("Ypmc", item.getYpmc())
						.putExtra("Cdmc", item.getCdmc())
						.putExtra("Gg", item.getGg()));
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// With all three filters at their header labels the list reloads unfiltered from page 1.
		// Otherwise the chosen filters are requested again from page 1, so each resume sends
		// exactly one request.
		if (headers[0].equals(classify) && headers[1].equals(area) && headers[2].equals(typeXlGm)) {
			initData();
		} else {
			MorePage = 1;
			MorePageSize = 10;
			getMoreData(classify, area, typeXlGm);
		}
	}


}
