/*
 * Collects notification settings through fluent setters and turns them into a
 * NotificationConfiguration in build. Most properties are observable delegates that clear one bit
 * of _defaultsBitField0 when assigned, so the bit field records which values the caller supplied.
 * build first checks that title, text and channelName are set. It then finds, by reflection, the
 * NotificationConfiguration constructor that takes the bit field and a DefaultConstructorMarker,
 * and calls it. Setters can be called in any order and repeated, and the last assignment wins.
 */
package org.acra.config

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.properties.Delegates

class NotificationConfigurationBuilder {
    /**
     * channelName, text and title are plain properties with no observer, so setting them never
     * changes the bit field; build will not proceed while any of them is null.
     */
    var channelName: String? = null
    var text: String? = null
    /**
     * Every assignment, even of the same value or of null, runs the observer and clears this
     * property's bit. Masks follow constructor parameter order, so enabled is bit 0 (0x1) and
     * resIcon bit 1 (0x2).
     */
    var enabled: Boolean? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x1.inv() }
    var resIcon: Int? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x2.inv() }
    var title: String? = null
    /**
     * tickerText is the fifth constructor parameter, so its mask is 0x10 (bit 4); bits 2 and 3 are
     * the title and text positions.
     */
    var tickerText: String? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x10.inv() }
    var sendButtonText: String? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x20.inv() }
    var resSendButtonIcon: Int? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x40.inv() }
    var discardButtonText: String? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x80.inv() }
    var resDiscardButtonIcon: Int? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x100.inv() }

    /**
     * The mask jumps from 0x100 to 0x400 because bit 9 (0x200) is the channelName parameter
     * position.
     */
    var channelDescription: String? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x400.inv() }
    var channelImportance: Int? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x800.inv() }

    var sendWithCommentButtonText: String? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x1000.inv() }
    var resSendWithCommentButtonIcon: Int? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x2000.inv() }
    var commentPrompt: String? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x4000.inv() }
    var sendOnClick: Boolean? by Delegates.observable(null) { _, _, _ -> _defaultsBitField0 = _defaultsBitField0 and 0x8000.inv() }

    // A set bit makes the matching constructor parameter fall back to its default value.
    internal var _defaultsBitField0: Int = 0xFFFFFFFF.toInt()

    /**
     * Each with-method assigns through the property so the observer fires, then returns this for
     * chaining; for example, withEnabled(true).withResIcon(5) leaves _defaultsBitField0 at
     * 0xFFFFFFFC.
     */
    fun withEnabled(enabled: Boolean): NotificationConfigurationBuilder {
        this.enabled = enabled
        return this
    }

    fun withResIcon(resIcon: Int): NotificationConfigurationBuilder {
        this.resIcon = resIcon
        return this
    }

    fun withTitle(title: String): NotificationConfigurationBuilder {
        this.title = title
        return this
    }

    fun withText(text: String): NotificationConfigurationBuilder {
        this.text = text
        return this
    }

    /**
     * Passing null here still clears bit 0x10, so the built configuration receives an explicit
     * null instead of the declared default tickerText.
     */
    fun withTickerText(tickerText: String?): NotificationConfigurationBuilder {
        this.tickerText = tickerText
        return this
    }

    fun withSendButtonText(sendButtonText: String?): NotificationConfigurationBuilder {
        this.sendButtonText = sendButtonText
        return this
    }

    fun withResSendButtonIcon(resSendButtonIcon: Int): NotificationConfigurationBuilder {
        this.resSendButtonIcon = resSendButtonIcon
        return this
    }

    fun withDiscardButtonText(discardButtonText: String?): NotificationConfigurationBuilder {
        this.discardButtonText = discardButtonText
        return this
    }

    fun withResDiscardButtonIcon(resDiscardButtonIcon: Int): NotificationConfigurationBuilder {
        this.resDiscardButtonIcon = resDiscardButtonIcon
        return this
    }

    fun withChannelName(channelName: String): NotificationConfigurationBuilder {
        this.channelName = channelName
        return this
    }

    fun withChannelDescription(channelDescription: String?): NotificationConfigurationBuilder {
        this.channelDescription = channelDescription
        return this
    }

    fun withChannelImportance(channelImportance: Int): NotificationConfigurationBuilder {
        this.channelImportance = channelImportance
        return this
    }

    fun withSendWithCommentButtonText(sendWithCommentButtonText: String?): NotificationConfigurationBuilder {
        this.sendWithCommentButtonText = sendWithCommentButtonText
        return this
    }

    fun withResSendWithCommentButtonIcon(resSendWithCommentButtonIcon: Int): NotificationConfigurationBuilder {
        this.resSendWithCommentButtonIcon = resSendWithCommentButtonIcon
        return this
    }

    fun withCommentPrompt(commentPrompt: String?): NotificationConfigurationBuilder {
        this.commentPrompt = commentPrompt
        return this
    }

    fun withSendOnClick(sendOnClick: Boolean): NotificationConfigurationBuilder {
        this.sendOnClick = sendOnClick
        return this
    }

    fun build(): NotificationConfiguration {
        // Each check throws IllegalStateException with its message, so a missing required value
        // fails before any reflection happens.
        check(title != null) { "title must be assigned." }
        check(text != null) { "text must be assigned." }
        // The constructor is looked up by its exact parameter list, including the trailing Int bit
        // field and the marker, and null is passed for the marker. Primitive slots cannot take
        // null, so unset values become 0 or false placeholders. Their bits are still set, so, per
        // the comment on _defaultsBitField0, the declared defaults replace them.
        check(channelName != null) { "channelName must be assigned." }
        // Goes through the synthetic defaults constructor so unset values keep their declared defaults.
        return NotificationConfiguration::class.java.getConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
        ).newInstance(
                enabled ?: false,
                resIcon ?: 0,
                title,
                text,
                tickerText,
                sendButtonText,
                resSendButtonIcon ?: 0,
                discardButtonText,
                resDiscardButtonIcon ?: 0,
                channelName,
                channelDescription,
                channelImportance ?: 0,
                sendWithCommentButtonText,
                resSendWithCommentButtonIcon ?: 0,
                commentPrompt,
                sendOnClick ?: false,
                _defaultsBitField0,
                null
        )
    }
}
