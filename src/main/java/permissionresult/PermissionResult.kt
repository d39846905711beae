package permissionresult

/** The answer to one permission request, as the system hands it to the requesting screen. */
class PermissionResult(val requestCode: Int, val permissions: Array<out String>, val grantResults: IntArray)
