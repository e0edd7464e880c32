// Stand-in for the host game SDK's account type.
package com.galvivo.standalone

object HiveLifecycle {
    class HiveAccount
}
