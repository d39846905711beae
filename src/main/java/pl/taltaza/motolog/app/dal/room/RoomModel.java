/*
 * Memberless marker interface; anything implementing it is also Java Serializable.
 */
package pl.taltaza.motolog.app.dal.room;

import java.io.Serializable;

public interface RoomModel extends Serializable {}
