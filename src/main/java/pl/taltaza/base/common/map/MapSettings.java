/*
 * Map configuration made of a default maximum zoom and a list of ZoomArea entries that each set
 * their own maximum zoom.
 */
package pl.taltaza.base.common.map;

import java.util.List;

import pl.taltaza.base.common.dal.Model;

public class MapSettings extends Model {
  private float defaultMaxZoom;
  private List<ZoomArea> zoomAreas;

  public MapSettings() {
  }

  /**
   * The int argument is widened to float, so 18 is stored as 18.0f; fractional zooms need the
   * setter.
   */
  public MapSettings(int defaultMaxZoom, List<ZoomArea> zoomAreas) {
    this.defaultMaxZoom = defaultMaxZoom;
    this.zoomAreas = zoomAreas;
  }

  public float getDefaultMaxZoom() {
    return defaultMaxZoom;
  }

  public void setDefaultMaxZoom(float defaultMaxZoom) {
    this.defaultMaxZoom = defaultMaxZoom;
  }

  public List<ZoomArea> getZoomAreas() {
    return zoomAreas;
  }

  public void setZoomAreas(List<ZoomArea> zoomAreas) {
    this.zoomAreas = zoomAreas;
  }


  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("MapSettings{");
    sb.append("defaultMaxZoom=").append(defaultMaxZoom);
    // The list is printed through each ZoomArea's own toString, which ZoomArea does not override.
    sb.append(", zoomAreas=").append(zoomAreas);
    sb.append('}');
    return sb.toString();
  }
}
