/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.prisaro.teeth.ui.event;

public class EventCalendarFragmentReload {
}
