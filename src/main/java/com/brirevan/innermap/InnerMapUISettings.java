/*
 * Forwards basemap UI settings (gestures, compass, scale and zoom controls, logo placement) to
 * AMap or Baidu. The bind call records which SDK is active and keeps the map and, where given, its
 * view. Gesture and compass settings go through the map's UiSettings. Baidu's scale bar, zoom
 * buttons and logo are set on the bound view instead, preferring a MapView over a TextureMapView.
 * Calls made before any bind do nothing or only log an error.
 */
package com.brirevan.innermap;

import android.graphics.Point;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;
import com.brirevan.basemap.BaseMapUISettings;

public class InnerMapUISettings extends BaseMapUISettings {

  private com.amap.api.maps.TextureMapView amapTextureMapView;
  private BaiduMap baiduMap;
  private AMap amap;
  private MapView baiduMapView;
  private TextureMapView baiduTextureMapView;

  /**
   * 1:amap
   * 2:baidu
   */
  private int mapType;

  /**
   * Package-private, so instances come from this package and must be bound before use.
   */
  InnerMapUISettings() {}

  void bindAmap(AMap amap) {
    this.mapType = 1;
    this.amap = amap;
  }

  /**
   * Stores the AMap texture view alongside the map, while AMap settings still go through the map
   * itself.
   */
  void bindAmapWithTextureView(AMap amap, com.amap.api.maps.TextureMapView textureMapView) {
    this.mapType = 1;
    this.amapTextureMapView = textureMapView;
    this.amap = amap;
  }

  void bindBaiduWithTextureView(BaiduMap baiduMap, TextureMapView textureMapView) {
    this.mapType = 2;
    this.baiduTextureMapView = textureMapView;
    this.baiduMap = baiduMap;
  }

  void bindBaiduWithMapView(BaiduMap baiduMap, MapView mapView) {
    this.mapType = 2;
    this.baiduMapView = mapView;
    this.baiduMap = baiduMap;
  }

  /**
   * Applies the same flag to all four gesture kinds in turn, each going through its own SDK check
   * below.
   */
  @Override
  public void setAllGesturesEnabled(boolean enabled) {
    this.setRotateGesturesEnabled(enabled);
    this.setScrollGesturesEnabled(enabled);
    this.setZoomGesturesEnabled(enabled);
    this.setTiltGesturesEnabled(enabled);
  }

  /**
   * Does nothing when no map of the recorded type is bound.
   */
  public void setZoomGesturesEnabled(boolean enabled) {
    if (this.mapType == 2 && this.baiduMap != null) {
      this.baiduMap.getUiSettings().setZoomGesturesEnabled(enabled);
    } else if (this.mapType == 1 && this.amap != null) {
      this.amap.getUiSettings().setZoomGesturesEnabled(enabled);
    }

  }

  public void setRotateGesturesEnabled(boolean enabled) {
    if (this.mapType == 2 && this.baiduMap != null) {
      this.baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    } else if (this.mapType == 1 && this.amap != null) {
      this.amap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

  }

  public void setScrollGesturesEnabled(boolean enabled) {
    if (this.mapType == 2 && this.baiduMap != null) {
      this.baiduMap.getUiSettings().setScrollGesturesEnabled(enabled);
    } else if (this.mapType == 1 && this.amap != null) {
      this.amap.getUiSettings().setScrollGesturesEnabled(enabled);
    }

  }

  /**
   * Baidu calls the tilt gesture "overlooking".
   */
  public void setTiltGesturesEnabled(boolean enabled) {
    if (this.mapType == 2 && this.baiduMap != null) {
      this.baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    } else if (this.mapType == 1 && this.amap != null) {
      this.amap.getUiSettings().setTiltGesturesEnabled(enabled);
    }

  }

  public void setCompassEnabled(boolean enabled) {
    if (this.mapType == 2 && this.baiduMap != null) {
      this.baiduMap.getUiSettings().setCompassEnabled(enabled);
    } else if (this.mapType == 1 && this.amap != null) {
      this.amap.getUiSettings().setCompassEnabled(enabled);
    }

  }

  /**
   * With AMap bound, UiSettings is used. Otherwise a bound Baidu view is used, MapView first. With
   * neither, only an error is logged.
   */
  public void setScaleControlsEnabled(boolean enabled) {
    if (this.mapType == 1 && this.amap != null) {
      this.amap.getUiSettings().setScaleControlsEnabled(enabled);
    } else if (this.baiduMapView != null) {
      this.baiduMapView.showScaleControl(enabled);
    } else if (this.baiduTextureMapView != null) {
      this.baiduTextureMapView.showScaleControl(enabled);
    } else {
      Log.e("map", "error baidu mapType!");
    }

  }

  @Override
  public void setZoomControlsEnabled(boolean enabled) {
    if (this.mapType == 1 && this.amap != null) {
      UiSettings uiSettings = this.amap.getUiSettings();
      if (uiSettings != null) {
        uiSettings.setZoomControlsEnabled(enabled);
      }
    } else if (this.baiduMapView != null) {
      this.baiduMapView.showZoomControls(enabled);
    } else if (this.baiduTextureMapView != null) {
      this.baiduTextureMapView.showZoomControls(enabled);
    } else {
      Log.e("map", "error baidu mapType!");
    }

  }

  /**
   * Only AMap is affected and only positions 1 and 2 are forwarded. Any other value, or a Baidu
   * binding, changes nothing.
   */
  public void setZoomPosition(int position) {
    if (this.mapType == 1 && this.amap != null) {
      UiSettings uiSettings = this.amap.getUiSettings();
      if (uiSettings != null) {
        if (2 == position) {
          uiSettings.setZoomPosition(2);
        } else if (1 == position) {
          uiSettings.setZoomPosition(1);
        }
      }
    }

  }

  /**
   * Only Baidu views accept a pixel position for the zoom buttons, so an AMap binding ignores this
   * call.
   */
  public void setZoomControlsPosition(Point point) {
    if (this.mapType == 2) {
      if (this.baiduMapView != null) {
        this.baiduMapView.setZoomControlsPosition(point);
      } else if (this.baiduTextureMapView != null) {
        this.baiduTextureMapView.setZoomControlsPosition(point);
      } else {
        Log.e("map", "error baidu mapType!");
      }
    }

  }

  /**
   * Position 0, 1 or 2 selects left, centre or right along the bottom on Baidu and is passed
   * unchanged to AMap. Any other value is ignored.
   */
  @Override
  public void setLogoPosition(int position) {
    if (this.mapType == 1 && this.amap != null) {
      UiSettings uiSettings = this.amap.getUiSettings();
      if (uiSettings != null) {
        if (position == 0) {
          uiSettings.setLogoPosition(0);
        } else if (1 == position) {
          uiSettings.setLogoPosition(1);
        } else if (2 == position) {
          uiSettings.setLogoPosition(2);
        }
      }
    } else if (this.baiduMapView != null) {
      if (position == 0) {
        this.baiduMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
      } else if (1 == position) {
        this.baiduMapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
      } else if (2 == position) {
        this.baiduMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
      }
    } else if (this.baiduTextureMapView != null) {
      if (position == 0) {
        this.baiduTextureMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
      } else if (1 == position) {
        this.baiduTextureMapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
      } else if (2 == position) {
        this.baiduTextureMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
      }
    } else {
      Log.e("map", "error baidu mapType!");
    }

  }

  /**
   * The logo's left and bottom margins in pixels (x, y); only AMap places its logo by margin.
   */
  @Override
  public void setLogoMargin(Point point) {
    if (this.mapType == 1 && this.amap != null && point != null) {
      UiSettings uiSettings = this.amap.getUiSettings();
      if (uiSettings != null) {
        uiSettings.setLogoLeftMargin(point.x);
        uiSettings.setLogoBottomMargin(point.y);
      }
    }
  }

  /**
   * The integer alignment goes to setZoomPosition, so it only has an effect on AMap.
   */
  @Override
  public void setZoomControlsPosition(int alignment) {
    setZoomPosition(alignment);
  }

  /**
   * Each "2" variant just delegates to the matching setter above.
   */
  @Override
  public void setCompassEnabled2(boolean enable) {
    setCompassEnabled(enable);
  }

  @Override
  public void setZoomGesturesEnabled2(boolean enabled) {
    setZoomGesturesEnabled(enabled);
  }

  @Override
  public void setScrollGesturesEnabled2(boolean enabled) {
    setScrollGesturesEnabled(enabled);
  }

  @Override
  public void setRotateGesturesEnabled2(boolean enabled) {
    setRotateGesturesEnabled(enabled);
  }

  @Override
  public void setTiltGesturesEnabled2(boolean enabled) {
    setTiltGesturesEnabled(enabled);
  }

  @Override
  public void setScaleControlsEnabled2(boolean enabled) {
    setScaleControlsEnabled(enabled);
  }
}
