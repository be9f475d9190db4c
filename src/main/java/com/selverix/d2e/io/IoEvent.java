/*
 * Records one stream-creation event: when it happened, which of two event kinds it is, the file
 * definition list it came from, a location string, an id and a stream length. The event kind and
 * the file definition list are each held twice, as an object and as a string. The object setters
 * keep the string side in step. setEventTypeString goes the other way and resolves a name back to
 * a registered EventType through a static lookup map. toString joins the kind, the list name and
 * the location for display.
 */
package com.selverix.d2e.io;

import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.util.EnumerationValue;
import com.selverix.d2e.util.StringUtil;

import java.util.HashMap;

public class IoEvent {

    /**
     * The constructor is private, so instances come only from createEventType and each kind is one
     * shared object that can be compared by identity.
     */
    public static class EventType extends EnumerationValue {
        private EventType(int value, String constantDesc) {
            super(value, constantDesc);
        }
    }

    private static HashMap EVENT_TYPE_MAP;
    public static final EventType TYPE_CREATE_INPUTSTREAM;
    public static final EventType TYPE_CREATE_OUTPUTSTREAM;

    static {
        // The map must exist before the createEventType calls below register into it; otherwise
        // class initialisation fails with a NullPointerException.
        EVENT_TYPE_MAP = new HashMap();
        TYPE_CREATE_INPUTSTREAM = createEventType(0, "CreateInputStream");
        TYPE_CREATE_OUTPUTSTREAM = createEventType(1, "CreateOutputStream");
    }

    private long eventTime;
    private EventType eventType;
    private String eventTypeString;
    private FileDefList sourceFdList;
    private String sourceFdListString;
    private String location;
    private long id;
    private long streamLength;

    public IoEvent() {
        // Defaults the event time to the creation time in milliseconds; setEventTime can replace
        // it.
        eventTime = System.currentTimeMillis();
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
        eventTypeString = eventType.getConstantDesc();
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventTypeString(String eventTypeString) {
        // The string is stored before the lookup, so an unknown name such as "Delete" throws but
        // leaves eventTypeString holding that name and eventType null.
        this.eventTypeString = eventTypeString;
        eventType = (EventType)EVENT_TYPE_MAP.get(eventTypeString);
        if(eventType == null)
            throw new IllegalArgumentException("Invalid event type: <" + eventTypeString + ">");
        else
            return;
    }

    public String getEventTypeString() {
        return eventTypeString;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSourceFdList(FileDefList sourceFdList) {
        this.sourceFdList = sourceFdList;
        // Caches the list's report text for getSourceFdListString; setSourceFdListString later
        // overwrites only this text, not the list.
        sourceFdListString = sourceFdList.toReportString(0);
    }

    public FileDefList getSourceFdList() {
        return sourceFdList;
    }

    public void setSourceFdListString(String sourceFdListString) {
        this.sourceFdListString = sourceFdListString;
    }

    public String getSourceFdListString() {
        return sourceFdListString;
    }

    public void setStreamLength(long streamLength) {
        this.streamLength = streamLength;
    }

    public long getStreamLength() {
        return streamLength;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Expects an event type to be set; a null or empty name or location is left out, giving
        // "CreateInputStream - name - location" or just "CreateInputStream".
        sb.append(eventType.getConstantDesc());
        if(sourceFdList != null && StringUtil.isNotEmptyOrNull(sourceFdList.getName())) {
            sb.append(" - ");
            sb.append(StringUtil.notNull(sourceFdList.getName()));
        }
        if(StringUtil.isNotEmptyOrNull(location)) {
            sb.append(" - ");
            sb.append(location);
        }
        return sb.toString();
    }

    private static EventType createEventType(int value, String constantDesc) {
        EventType eventType = new EventType(value, constantDesc);
        // A second type with the same description would replace the earlier one in the map.
        EVENT_TYPE_MAP.put(constantDesc, eventType);
        return eventType;
    }
}
