/*
 * Shared numeric constants, exposed to Java as plain static fields via @JvmField.
 */
package beldanix.shsm

import kotlin.jvm.JvmField

@JvmField val DRAWABLE_TRANSITION_ANIMATION_DURATION = 700
@JvmField val PASSWORD_MIN_LENGTH = 6
