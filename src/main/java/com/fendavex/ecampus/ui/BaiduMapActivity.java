/*
 * Shows a campus map with one marker per building loaded from the local database, a building
 * detail dialog, zoom and satellite toggles, and a walking-route search. Building rows are read on
 * a worker thread and turned into markers on the UI thread. A marker tap indexes straight back
 * into listBuilding, so marker order and list order must match. Route search runs as a small state
 * machine on choiceStyle: the route dialog sets it to 1 or 2 and hides itself, the next map, POI
 * or marker tap fills routeStart or routeEnd and reopens the dialog, and a search sets it to 3.
 * The result arrives in the MKSearchListener, which redraws the one shared RouteOverlay.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextItem;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fendavex.ecampus.model.Building;
import com.fendavex.ecampus.model.Road;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class BaiduMapActivity extends Activity {
	MyApplication app = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * Counter for the map-type toggle: odd means the street map and even means satellite, so
	 * starting at 1 shows the street map first.
	 */
	int isSite = 1;
	private MyOverlay mOverlay = null;
	/**
	 * Overwritten in initOverlay with each building's degrees just before conversion to a
	 * GeoPoint.
	 */
	double mLon2 = 114.526619;
	double mLat2 = 38.002185;
	private ArrayList<OverlayItem> mItems = null;
	private TextOverlay textOverlay = null;

	/** 主页的按钮 */
	private Button btnMapType, btnBuildingClose, btnZoomIn, btnZoomOut,btnRoute,btnRouteSearch;
	private TextView tvBuildingName, tvBuildingDetail, tvBuildingInside,tvRouteStart,tvRouteEnd;
	private EditText etRouteStart,etRouteEnd;

	/** 查看数据库得到的数据集合 */
	List<Building> listBuilding;
	List<Road> listRoad;

	/** 弹出出来的dialog */
	private Dialog buildingDialog,routeDialog,progerssDialog;
	/**
	 * zoomRank mirrors the map's zoom level and the buttons keep it between 16 and 19. choiceStyle
	 * is 0 until a route pick starts, 1 while picking the start, 2 while picking the end and 3
	 * after a search; it decides what a marker tap does.
	 */
	private int zoomRank,choiceStyle;
	MKSearch mSearch = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 申请地图
		app = (MyApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new MyApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(false);
		mMapController = mMapView.getController();
		// GeoPoint takes latitude and longitude in millionths of a degree, so this is 38.002185,
		// 114.527723; onMapMoveFinish returns to the same point and level, and zoomRank must match
		// the level set here.
		GeoPoint point = new GeoPoint(38002185, 114527723);
		mMapController.setCenter(point);// 设置地图中心点
		mMapController.setZoom(17);// 设置地图zoom级别
		zoomRank = 17;
		findViews();
		setListener();
		setMapListener();
		// The database query runs off the UI thread; marker taps that read listBuilding can only
		// happen after initOverlay has run on the UI thread.
		new Thread() {
			public void run() {
				setBuildingDatas();
				if (listBuilding == null || listBuilding.isEmpty()) {

				} else {
					// Markers are added only when the database returned at least one building, on
					// the UI thread that draws the map and handles its taps.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initOverlay();
						}
					});
				}
			}
		}.start();
		initRouteSearch();
	}

	/**
	 * Opens "ecampus.db" through FinalDb and loads every Building row in the order findAll returns
	 * them, which is the order markers are created and later looked up by index.
	 */
	private void setBuildingDatas() {
		FinalDb db = FinalDb.create(this, "ecampus.db");
		listBuilding = db.findAll(Building.class);
	}

	/** 初始化UI控件 */
	private void findViews() {
		// 地图页面的三个按钮
		btnMapType = (Button) findViewById(R.id.btn_map_type);
		// 建筑物信息对话框的控件
		buildingDialog = new Dialog(BaiduMapActivity.this, R.style.buildingdialog);
		buildingDialog.setContentView(R.layout.dialog_building);
		buildingDialog.getWindow().setGravity(Gravity.TOP);
		tvBuildingName = (TextView) buildingDialog
				.findViewById(R.id.tv_dialog_building_name);
		tvBuildingDetail = (TextView) buildingDialog
				.findViewById(R.id.tv_dialog_building_detail);
		tvBuildingInside = (TextView) buildingDialog
				.findViewById(R.id.tv_dialog_building_inside);
		btnBuildingClose = (Button) buildingDialog
				.findViewById(R.id.btn_dialog_building_close);
		// 放大/缩小。
		btnZoomIn = (Button) findViewById(R.id.btn_map_zoomin);
		btnZoomOut = (Button) findViewById(R.id.btn_map_zoomout);
		
		//路线查询
		btnRoute = (Button) findViewById(R.id.btn_map_route);
		routeDialog = new Dialog(BaiduMapActivity.this, R.style.buildingdialog);
		routeDialog.setContentView(R.layout.dialog_pick_point);
		etRouteStart = (EditText) routeDialog.findViewById(R.id.et_pick_point_start);
		etRouteEnd = (EditText) routeDialog.findViewById(R.id.et_pick_point_end);
		tvRouteStart = (TextView) routeDialog.findViewById(R.id.tv_pick_point_start);
		tvRouteEnd = (TextView) routeDialog.findViewById(R.id.tv_pick_point_end);
		btnRouteSearch = (Button) routeDialog.findViewById(R.id.btn_pick_point_search);
		
		progerssDialog = new Dialog(this, R.style.dialog_style);
		progerssDialog.setContentView(R.layout.dialog_progressbar);
		progerssDialog.setCanceledOnTouchOutside(false);
		// The one RouteOverlay is reused for every search; the result listener removes, clears,
		// refills and re-adds it.
		routeOverlay = new RouteOverlay(this, mMapView);
	}
	/** 给控件加监听 */
	private void setListener() {
		// 切换卫星地图
		btnMapType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the first tap raises 1 to 2, which is even, so satellite turns on; the
				// second tap makes 3 and turns it off.
				isSite++;
				if (isSite % 2 == 0) {

					mMapView.setSatellite(true);
				} else {
					mMapView.setSatellite(false);
				}
			}
		});
		// 放大地图
		btnZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// zoomRank rises only below 19, so 19 is the highest level these buttons reach; at
				// 18 a tap goes to 19 and setZoomBtnState greys the zoom-in button.
				if (zoomRank < 19) {
					zoomRank++;
					mMapView.getController().zoomIn();
				}
				setZoomBtnState();
			}
		});
		// 缩小地图
		btnZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lowest level these buttons reach is 16; at 17 a tap goes to 16 and the
				// zoom-out button turns grey.
				if (zoomRank > 16) {
					zoomRank--;
					mMapView.getController().zoomOut();
				}
				setZoomBtnState();
			}

		});
		
		//路线查询
		btnRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重置信息
				routeStart = null;
				// Clearing both points and both texts means a search only passes validation once a
				// point is picked or a name typed; the icons are put back because routeSelect
				// removes them when a point is chosen.
				routeEnd = null;
				etRouteStart.setHint("请输入起点");
				etRouteStart.setText("");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_st);
				drawable.setBounds(0, 0, 30, 30); // 设置边界
				tvRouteStart.setCompoundDrawables(null, null, drawable, null);
				etRouteEnd.setHint("请输入终点");
				etRouteEnd.setText("");
				Drawable drawableEnd = getResources().getDrawable(R.drawable.icon_en);
				drawableEnd.setBounds(0, 0, 30, 30); // 设置边界
				tvRouteEnd.setCompoundDrawables(null, null, drawableEnd, null);
				showRouteDialog();
			}
		});

	}
	
	/**
	 * Greys the button that would leave the 16 to 19 range: zoom-out at 16 or below, zoom-in above
	 * 18, both black in between.
	 */
	private void setZoomBtnState() {
		if (zoomRank <= 16) {
			btnZoomOut.setTextColor(getResources().getColor(R.color.gray));
			btnZoomIn.setTextColor(getResources().getColor(R.color.black));
		}else if (zoomRank > 18) {
			btnZoomOut.setTextColor(getResources().getColor(R.color.black));
			btnZoomIn.setTextColor(getResources().getColor(R.color.gray));
		}else {
			btnZoomOut.setTextColor(getResources().getColor(R.color.black));
			btnZoomIn.setTextColor(getResources().getColor(R.color.black));
		}
		
	}

	/**
	 * The three handlers are set again every time the dialog opens. Tapping the start or end label
	 * records which end is being picked and hides the dialog so the next tap on the map reaches
	 * routeSelect.
	 */
	private void showRouteDialog() {
		tvRouteStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceStyle = 1;
				routeDialog.dismiss();
			}
		});
		tvRouteEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceStyle = 2;
				routeDialog.dismiss();
			}
		});
		btnRouteSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A side counts as set when it has a picked point or typed text; the start is
				// checked first, so with both missing only the start toast shows.
				boolean isStart = true;
				if (routeStart == null
						&& etRouteStart.getText().toString().equals("")) {
					isStart = false;
					Toast.makeText(getApplication(), "请设置起点", Toast.LENGTH_SHORT)
							.show();
				} else if (routeEnd == null
						&& etRouteEnd.getText().toString().equals("")) {
					isStart = false;
					Toast.makeText(getApplication(), "请设置终点", Toast.LENGTH_SHORT)
							.show();
				}
				if (isStart) {
					progerssDialog.show();
					MKPlanNode stNode = new MKPlanNode();
					// Empty text or the placeholder "地图上的点" written by routeSelect means the
					// picked GeoPoint is used; any other text is sent as a place name. Example:
					// picking a start on the map and then typing over the placeholder sends the
					// typed name, not the point.
					if (etRouteStart.getText().toString().equals("")	|| etRouteStart.getText().toString().equals("地图上的点")) {
						stNode.pt = routeStart;
					} else {stNode.name = etRouteStart.getText().toString(); }
					MKPlanNode enNode = new MKPlanNode();
					if (etRouteEnd.getText().toString().equals("")	|| etRouteEnd.getText().toString().equals("地图上的点")) {
						enNode.pt = routeEnd;
					} else { enNode.name = etRouteEnd.getText().toString(); }
					// Both ends are searched in the same city; the answer comes back later in
					// onGetWalkingRouteResult, which closes the progress dialog shown above.
					mSearch.walkingSearch("石家庄", stNode, "石家庄", enNode);
					// Setting 3 ends picking, so routeSelect ignores later map taps and marker
					// taps open building details again.
					choiceStyle = 3;
					routeDialog.dismiss();
				}
			}
		});
		routeDialog.show();
	}
	/**
	 * Points picked on the map for the route; null until picked and reset each time the route
	 * button is pressed.
	 */
	private GeoPoint routeStart,routeEnd;
	/**
	 * Acts only while choiceStyle is 1 or 2; it stores the point, shows the placeholder text
	 * without the pick icon and reopens the route dialog. choiceStyle is left unchanged, so a
	 * later pick for the same end replaces the point.
	 */
	private void routeSelect(GeoPoint point) {
		if (choiceStyle == 1) {// 设置起点
			routeStart = point;
			etRouteStart.setText("地图上的点");
			tvRouteStart.setCompoundDrawables(null, null, null, null);
			routeDialog.show();
		} else if (choiceStyle == 2) {// 设置终点
			routeEnd = point;
			etRouteEnd.setText("地图上的点");
			tvRouteEnd.setCompoundDrawables(null, null, null, null);
			routeDialog.show();
		}
	}
	RouteOverlay routeOverlay;
	/**
	 * Creates the search client on the shared BMapManager; only the walking-route callback does
	 * any work, the other callbacks are empty.
	 */
	private void initRouteSearch() {
		mSearch=new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {}
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {}
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,int error) {
				// Dismissed before any early return, so every reply closes the progress dialog.
				progerssDialog.dismiss();
				//错误号可参考MKEvent中的定义
                if (error == 4){
                    //起点或终点有歧义，需要选择具体的城市列表或地址列表
                	Toast.makeText(BaiduMapActivity.this, "起点或终点有歧义！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any non-zero code or missing result is reported as no result and returns before
                // the overlay is touched, leaving the previous route drawn.
                if (error != 0 || res == null) {
                	Toast.makeText(BaiduMapActivity.this, "抱歉，未找到结果！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removing before re-adding keeps the overlay in the map's list only once; only
                // the first route of the first plan is drawn.
                mMapView.getOverlays().remove(routeOverlay);
                routeOverlay.mRoute.clear();
                routeOverlay.setData(res.getPlan (0).getRoute (0));
                mMapView.getOverlays().add(routeOverlay);
                mMapView.refresh();
                //移动到起点
                mMapView.getController().animateTo(res.getStart().pt);
			}
		});
	}

	/** 将数据库中的元素添加到地图图层中 */
	public void initOverlay() {
		/** 定义所有的图标资源(根据banding中的编号来查找对应的图片) */
		int[] xid = { R.drawable.icon_map_school, R.drawable.icon_map_1,
				R.drawable.icon_map_2, R.drawable.icon_map_3,
				R.drawable.icon_map_4, R.drawable.icon_map_5,
				R.drawable.icon_map_6, R.drawable.icon_map_7,
				R.drawable.icon_map_8, R.drawable.icon_map_9,
				R.drawable.icon_map_10, R.drawable.icon_map_11,
				R.drawable.transparent };
		/** 定义标记资源与50个标记物的对应图标 */
		int[] xid2 = { xid[1], xid[1], xid[1], xid[12], xid[1], xid[12],
				xid[12], xid[12], xid[12], xid[12], xid[12], xid[12], xid[4],
				xid[1], xid[12], xid[6], xid[12], xid[9], xid[12], xid[12],
				xid[1], xid[12], xid[12], xid[12], xid[1], xid[12], xid[12],
				xid[12], xid[12], xid[12], xid[10], xid[10], xid[12], xid[2],
				xid[12], xid[11], xid[12], xid[10], xid[12], xid[12], xid[4],
				xid[1], xid[1], xid[4], xid[1], xid[1], xid[12], xid[1],
				xid[1], xid[1], };
		// With a null default marker, each item carries its own marker from xid2.
		mOverlay = new MyOverlay(null, mMapView);
		// Reads buildings 0 to 49 and pairs each with the icon at the same index of xid2; item
		// index i is then the listBuilding index that onTap passes to showBuidingDialog.
		for (int i = 0; i < 50; i++) {
			mLat2 = Double.parseDouble(listBuilding.get(i).getLat());
			mLon2 = Double.parseDouble(listBuilding.get(i).getLon());
			// Degrees are scaled to millionths and truncated, e.g. 38.002185 becomes 38002185.
			GeoPoint p2 = new GeoPoint((int) (mLat2 * 1E6),
					(int) (mLon2 * 1E6));
			OverlayItem item2 = new OverlayItem(p2, "覆盖物2", "");
			item2.setMarker(getResources().getDrawable(xid2[i]));
			mOverlay.addItem(item2);
		}
		mItems = new ArrayList<OverlayItem>();
		// mItems keeps its own list holding the same OverlayItem objects the overlay has.
		mItems.addAll(mOverlay.getAllItem());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}

	/**
	 * Puts one opaque blue, size-10 label per Road at its coordinates on a new TextOverlay, then
	 * redraws the map; listRoad must already be filled.
	 */
	private void addCustomElements() {
		textOverlay = new TextOverlay(mMapView);
		mMapView.getOverlays().add(textOverlay);
		for (int i = 0; i < listRoad.size(); i++) {
			double mLat1 = Double.parseDouble(listRoad.get(i).getLat());
			double mLon1 = Double.parseDouble(listRoad.get(i).getLon());
			int lat = (int) (mLat1 * 1E6);
			int lon = (int) (mLon1 * 1E6);
			TextItem item = new TextItem();
			item.pt = new GeoPoint(lat, lon);
			item.text = listRoad.get(i).getName();
			item.fontSize = 10;
			Symbol symbol = new Symbol();
			item.align = 0;
			Symbol.Color color = symbol.new Color();
			color.alpha = 255;
			color.red = 0;
			color.green = 0;
			color.blue = 255;
			item.fontColor = color;
			textOverlay.addText(item);
		}
		mMapView.refresh();
	}

	/** 显示建筑物图标点击后的对话框 */
	private void showBuidingDialog(int id) {
		// id is the marker index, which addresses listBuilding directly because markers were added
		// in list order.
		Log.e("编号", id + "");
		String name = listBuilding.get(id).getName();
		String detail = listBuilding.get(id).getDetail();
		String inside = listBuilding.get(id).getInside();
		tvBuildingName.setText(name);
		tvBuildingDetail.setText(detail);
		tvBuildingInside.setText(inside);
		// The dialog is built once in findViews and reused, so its texts are overwritten and the
		// close listener reattached on each show.
		btnBuildingClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buildingDialog.dismiss();
			}
		});
		buildingDialog.show();
	}

	/**
	 * 设置地图的触摸点击的监听器
	 * */
	private void setMapListener() {
		/** 地图触摸监听器 */
		MKMapTouchListener mtl = new MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint point) {
				// Plain map taps only have an effect while a route end is being picked.
				routeSelect(point);
			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}

			@Override
			public void onMapLongClick(GeoPoint point) {
			}
		};
		mMapView.regMapTouchListner(mtl);
		/** 地图监听器 */
		MKMapViewListener mvl = new MKMapViewListener() {
			@Override
			public void onClickMapPoi(MapPoi poi) {
				// Taps on the base map's own points of interest feed the same route pick with the
				// POI's position.
				routeSelect(poi.geoPt);
			}
			@Override
			public void onGetCurrentMap(Bitmap bitmap) {
			}
			@Override
			public void onMapAnimationFinish() {
			}
			@Override
			public void onMapLoadFinish() {
			}

			// Zooming below 16 by gesture snaps back to the starting centre at level 17; otherwise
			// zoomRank is synced from the map, truncating any fractional level, so the buttons
			// stay in step.
			@Override
			public void onMapMoveFinish() {
				// 缩放过小时回到默认中心点和级别
				if (mMapView.getZoomLevel() < 16) {
					mMapView.getController().setCenter(new GeoPoint(38002185, 114527723));
					mMapView.getController().setZoom(17);
					zoomRank = 17;
				}else {
					zoomRank=(int) mMapView.getZoomLevel();
				}
				setZoomBtnState();
			}
		};
		mMapView.regMapViewListener(app.mBMapManager, mvl);

	}

	/**
	 * Builds a size-40 text label at fixed coordinates, converted to millionths of a degree like
	 * the markers; nothing here adds it to an overlay.
	 */
	public TextItem drawText() {
		double mLat1 = 39.86923;
		double mLon1 = 116.397428;
		int lat = (int) (mLat1 * 1E6);
		int lon = (int) (mLon1 * 1E6);
		TextItem item = new TextItem();
		item.pt = new GeoPoint(lat, lon);
		item.text = "百度地图SDK";
		item.fontSize = 40;
		item.align = 0;
		return item;
	}

	/**
	 * 建立人工图标的类
	 */
	public class MyOverlay extends ItemizedOverlay {
		/**
		 * Passes the default marker straight to ItemizedOverlay; initOverlay passes null and sets
		 * a marker on each item.
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * While a route end is being picked, the tapped marker's point g becomes that end;
		 * otherwise the index opens that building's details. Returning true marks the tap as
		 * handled.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			if (choiceStyle == 1 || choiceStyle == 2) {
				routeSelect(item.g);
			} else {
				showBuidingDialog(index);
			}
			return true;
		}

		/**
		 * Taps that miss every marker return false, so this overlay does not claim them.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
	}

	/** 生命周期管理，五个方法 */
	@Override
	protected void onResume() {
		// The MapView is resumed and paused together with the activity, and MobclickAgent is told
		// of each resume and pause.
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
		// Each pause also records a "BaiduMap" analytics event.
		MobclickAgent.onEvent(getApplicationContext(), "BaiduMap");
	}
	@Override
	protected void onDestroy() {
		// Releases the map view and the search client when the activity ends.
		mMapView.destroy();
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Map view state is saved to and restored from the same Bundle as the activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
