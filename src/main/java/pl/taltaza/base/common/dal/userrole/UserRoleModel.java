/*
 * Declares a Model subclass in the user-role data package that adds one package-private String
 * field.
 */
package pl.taltaza.base.common.dal.userrole;

import pl.taltaza.base.common.dal.Model;

public class UserRoleModel extends Model {

    String bla;
}
