/*
 * Stand-in for the Agora RTC SDK's engine type (an RTC engine is not rebuilt here, and the SDK's
 * native libraries don't load on this host). The app only passes it along, and the friend call's
 * own engine (VideoChatEngine) is a stand-in too.
 */
package io.agora.rtc2;

public abstract class RtcEngine {
}
