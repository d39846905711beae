package pl.taltaza.base.common.dal;

/**
 * Base of the older model's records: a serializable record of the model (the current model's
 * marker type).
 */
public abstract class Model implements pl.taltaza.motolog.common.dal.Model {
}
