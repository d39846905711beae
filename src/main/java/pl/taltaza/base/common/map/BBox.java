package pl.taltaza.base.common.map;

import pl.taltaza.base.common.dal.Entity;

/**
 * One bounding box of a map zoom area (ZoomArea holds a list of them).
 */
public class BBox implements Entity {
}
