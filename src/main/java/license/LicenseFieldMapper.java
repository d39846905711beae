/*
 * Maps a License to a nested storage entry. getKey joins "user_license", the user id and the
 * receiving user id into one path with PathJoiner. getValue and getNestedMap each build a fresh
 * map holding only featureSetId. collectChildren reads the two ids back from the last two entries
 * of a list, in the order getKey joins them. Every method casts its Model to License, so any other
 * model type raises ClassCastException.
 */
package license;

import pathutil.PathJoiner;

import app.dal.mapper.NestedModelMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.taltaza.motolog.common.dal.Model;
import pl.taltaza.motolog.common.model.licence.License;

public class LicenseFieldMapper extends NestedModelMapper
{
	@Override
	public final String getPath()
	{
		throw null;
	}

	@Override
	public final String getKey(final Model model)
	{
		final License userLicense = (License) model;
		return PathJoiner.join(new String[] {"user_license", userLicense.getUserId(), userLicense.getReceivingUserId()});
	}

	@Override
	public final Object getValue(final Model model)
	{
		final License userLicense = (License) model;
		final HashMap<String, Object> map = new HashMap<>();
		map.put("featureSetId", userLicense.getFeatureSetId());
		return map;
	}

	@Override
	public final void collectChildren(final Model model, final List children)
	{
		final License userLicense = (License) model;
		// For children ending in ["u1", "u2"], userId becomes u1 and receivingUserId becomes u2. A
		// list with fewer than two entries makes get throw IndexOutOfBoundsException.
		userLicense.setUserId((String) children.get(children.size() - 2));
		userLicense.setReceivingUserId((String) children.get(children.size() - 1));
	}
	
	@Override
	public final Map getNestedMap(final Model model)
	{
		final License userLicense = (License) model;
		final HashMap<String, Object> map = new HashMap<>();
		map.put("featureSetId", userLicense.getFeatureSetId());
		return map;
	}
}
