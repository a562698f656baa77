/*
 * Fixes the three type arguments of ids.LoginApi and adds no members of its own.
 */
package ids;

public final class TagApi extends ids.LoginApi<markers.PermissionManager.Tag.Key, markers.PermissionManager.Group, markers.PermissionManager.Group.Key> {
}
