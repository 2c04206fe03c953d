/*
 * Turns Firebase Cloud Messaging data messages into system notifications that open
 * MainActivityNew. A message whose "subject" contains "update" posts a fixed update notice on the
 * "update" channel. Otherwise, a message with a "type" key posts a notification built from its
 * title and body, carrying its extras, on the "action_FCM" channel. On Android O and above, the
 * matching channel is created just before each post.
 */
package com.norravo.batterybenchmark.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew

class MyFirebaseMessagingService : FirebaseMessagingService() {
	/**
	 * Notification id for every data-driven notification, so each new one replaces the previous
	 * one instead of stacking.
	 */
	var action_FCM: Int = 69424

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		// The subject check wins even when "type" is present: a subject of "app update" with a
		// type set posts only the update notice.
		if (remoteMessage.data["subject"] != null && remoteMessage.data["subject"]!!.contains("update")) {
			sendNotification()
		} else {
			// Messages with neither a matching subject nor a "type" key post no notification.
			if (remoteMessage.data.containsKey("type")) {
				sendNotification(remoteMessage.data)
			}
		}

		// Check if message contains a data payload.
		if (remoteMessage.data.isNotEmpty()) {
			// Runs for any non-empty data payload, in addition to whichever notification branch
			// ran above.
			scheduleJob()
		}

		remoteMessage.notification

	}

	private fun sendNotification(data: Map<String, String>) {
		val intent = Intent(this, MainActivityNew::class.java).apply {
			putExtra("Action", true)
			// Keys absent from the data map are stored as null extras.
			putExtra("type", data["type"])
			putExtra("link", data["link"])
			putExtra("action", data["action"])
			putExtra("image", data["image"])
		}
		var flags = 0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// With request code 0 and FLAG_UPDATE_CURRENT, the pending intent's extras are
			// replaced by the newest message's. FLAG_IMMUTABLE exists only from API 23.
			flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		} else {
			flags = PendingIntent.FLAG_UPDATE_CURRENT
		}

		val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
		val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		// This channel id must match the channel created below on API 26 and above, or the
		// notification is not shown there.
		val notificationBuilder = NotificationCompat.Builder(this, "action_FCM")
			.setSmallIcon(R.drawable.ic_launcher_webflat)
			.setContentText(data["body"])
			.setContentTitle(data["title"])
			.setSound(defaultSoundUri)
			.setAutoCancel(true)
			.setContentIntent(pendingIntent)

		val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

		// Re-creating an existing channel keeps its current settings, so calling this for every
		// message is acceptable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val channel =
				NotificationChannel("action_FCM", "action_FCM", NotificationManager.IMPORTANCE_HIGH)
			notificationManager.createNotificationChannel(channel)
		}

		notificationManager.notify(action_FCM, notificationBuilder.build())
	}

	override fun onNewToken(token: String) {
		sendRegistrationToServer(token)
	}
	private fun getFlagsM(): Int {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PendingIntent.FLAG_IMMUTABLE
		} else {
			0
		}
	}
	private fun scheduleJob() {
	}
	private fun handleNow() {
	}
	private fun sendRegistrationToServer(token: String) {
	}

	/**
	 * Create and show a simple notification announcing an available update.
	 */
	private fun sendNotification() {
		val intent = Intent(this, MainActivityNew::class.java)
		val pendingIntent = PendingIntent.getActivity(
			this, 0 /* Request code */, intent,
			PendingIntent.FLAG_ONE_SHOT or this.getFlagsM()
		)
		val channelId = "update"
		val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		val notificationBuilder = NotificationCompat.Builder(this, channelId)
			.setSmallIcon(R.drawable.ic_launcher_webflat)
			.setContentText("New Update Available")
			.setAutoCancel(true)
			.setSound(defaultSoundUri)
			.setContentIntent(pendingIntent)
		val notificationManager =
			this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val channel = NotificationChannel(
				channelId,
				"update",
				NotificationManager.IMPORTANCE_HIGH
			)
			notificationManager.createNotificationChannel(channel)
		}
		// Fixed id 0 makes repeated update notices replace each other and differs from action_FCM,
		// so both kinds can show together.
		notificationManager.notify(0, notificationBuilder.build())
	}

	companion object {
		private const val TAG = "MyFirebaseMsgService"
	}

}
