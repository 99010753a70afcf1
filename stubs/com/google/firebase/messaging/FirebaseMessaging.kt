// Stand-in for Firebase Cloud Messaging, whose servers can't be had here: it keeps this device's topic
// subscriptions and the auto-init flag.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task

class FirebaseMessaging private constructor() {
    private val topics = mutableSetOf<String>()
    var isAutoInitEnabled = true

    fun subscribeToTopic(topic: String?) = change(topic) { topics.add(it) }

    fun unsubscribeFromTopic(topic: String?) = change(topic) { topics.remove(it) }

    private fun change(topic: String?, op: (String) -> Unit): Task<Void?> {
        if (topic == null || !TOPIC.matches(topic)) return Task(null, IllegalArgumentException("Invalid topic name: $topic"))
        op(topic)
        return Task(null)
    }

    companion object {
        private val TOPIC = Regex("[a-zA-Z0-9-_.~%]{1,900}")
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
