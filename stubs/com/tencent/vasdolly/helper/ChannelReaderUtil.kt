// Replacement for VasDolly's ChannelReaderUtil (not served): the channel is the installed APK's zip comment.
package com.tencent.vasdolly.helper

import android.content.Context
import java.io.IOException
import java.util.zip.ZipFile

object ChannelReaderUtil {
    fun getChannel(context: Context) = try {
        ZipFile(context.applicationInfo.sourceDir).use { it.comment }?.ifEmpty { null }
    } catch (e: IOException) {
        null
    }
}
