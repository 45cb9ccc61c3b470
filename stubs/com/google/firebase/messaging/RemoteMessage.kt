// Stand-in for Firebase messaging's RemoteMessage (not usable here).
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
