// Stand-in for Firebase Installations, whose servers can't be had here: it makes this device's id on the
// device, kept until delete(), and a token for it.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import java.util.UUID

class InstallationTokenResult(val token: String)

class FirebaseInstallations private constructor() {
    private var id: String? = null
    private var token: String? = null

    private fun id() = id ?: UUID.randomUUID().toString().also { id = it }

    fun getId() = Task(id())

    fun getToken(forceRefresh: Boolean): Task<InstallationTokenResult> {
        val id = id()
        if (forceRefresh || token == null) token = "$id:${UUID.randomUUID()}"
        return Task(InstallationTokenResult(token!!))
    }

    fun delete(): Task<Void?> {
        id = null
        token = null
        return Task(null)
    }

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance() = instance
    }
}
