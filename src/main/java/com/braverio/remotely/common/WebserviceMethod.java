package com.braverio.remotely.common;

import com.google.gson.reflect.TypeToken;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.PathSegmentProvider;
import com.braverio.remotely.commons.client.WebserviceCall;
import com.braverio.remotely.commons.client.WebserviceCommand;
import com.braverio.remotely.commons.client.WebserviceMethodType;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.notification.NotificationState;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;
import com.braverio.remotely.startup.VersionInfo;
import com.braverio.remotely.workorder.ItemType;
import com.braverio.remotely.workorder.ServicePro;
import com.braverio.remotely.workorder.WorkOrder;
import com.braverio.remotely.workorder.WorkorderNote;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Enumeration of the actual web services that can be called
 * from the web service layer by invoking {@link WebserviceMethod#newCall()}.
 *
 */
public enum WebserviceMethod implements WebserviceCommand {


    /**
     * Returns various pieces of information about the system and application running on the hub/server
     */
    Version(0, "application", VersionInfo.class, WebserviceMethodType.HA, false, 5000),

    /**
     * First step in authenticating residents and getting session information
     */
    Login(0, "validateResidentCredentials", ResidentInfo.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Get a resident's full characteristics
     */
    Resident(0, "resident", Resident.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Stores the device registration with the server so that
     * it can send resident notifications to the right device.
     */
    StoreDeviceRegistration(1, "resident/device", Void.class, WebserviceMethodType.RB4, true, 5000),
    
    /**
     * Update resident details
     */
    ResidentUpdate(1, "residentDetails/update", Void.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends back the work orders of the currently logged in resident
     */
    WorkorderList(0, "residentMaintenanceRequests", new TypeToken<HashMap<Integer, WorkOrder>>(){}.getType(), WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends back detailed information about a specific workorder
     */
    WorkOrder(0, "residentMaintenanceRequest", WorkOrder.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends back detailed information about a specific service pro
     */
    ServicePro(0, "serviceProfessional", ServicePro.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends back a map of <code>itemType</code> id's to item types
     */
    ItemTypes(0, "itemTypes", new TypeToken<HashMap<Integer, ItemType>>(){}.getType(), WebserviceMethodType.RB4, true, 5000),
    
    /**
     * Sends back the resident's notifications
     */
    Notifications(0, "residentNotifications", NotificationState.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Marks the resident's notifications as read
     */
    NotifRead(1, "residentNotifications/read", Void.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends back the notes of a specific workorder
     */
    WorkorderNotes(0, "workOrderNotes", new TypeToken<HashMap<Integer, WorkorderNote>>(){}.getType(), WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends back the features of the community
     */
    CommunityFeatures(0, "community/features", new TypeToken<HashMap<Integer, CommunityFeatures>>(){}.getType(), WebserviceMethodType.RB4, true, 5000),

    /**
     * Creates a new work order
     */
    WorkorderRequestCreate(1, "workOrder/create", WorkOrder.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Sends a photo to the server for attachment to a work order
     */
    WorkorderAddPhoto(1, "workOrder/addPhoto", Void.class, WebserviceMethodType.RB4, true, 5000),

    /**
     * Create a workorder note
     */
    CreateWorkorderNote(1, "workOrder/addNote", Void.class, WebserviceMethodType.RB4, true, 5000),



    /**
     * Turns a switch or outlet on or off
     */
    ToggleSwitch(1, "devices/lightStatus", Void.class, WebserviceMethodType.HA, true, 5000),


    /**
     * Locks or unlocks a door lock
     */
    ToggleLock(1, "devices/lockStatus", Void.class, WebserviceMethodType.HA, true, 5000),


    /**
     * Sends a new device name to the HA endpoint. Like the other device commands it uses request
     * type 1, requires auth and times out after 5000 ms.
     */
    ChangeDeviceLabel(1, "devices/changeDeviceName", Void.class, WebserviceMethodType.HA, true, 5000),



    /**
     * Either sets the fan or hvac mode or adjusts the temperature
     */
    UpdateThermostat(1, "devices/thermoStatus", Void.class, WebserviceMethodType.HA, true, 5000),


    /**
     * Creates or updates a device automation
     */
    UpdateDeviceAutomation(1, "automation/create", Void.class, WebserviceMethodType.HA, true, 5000),

    /**
     * Device automation delete
     */
    DeleteDeviceAutomation(1, "automation/delete", Void.class, WebserviceMethodType.HA, true, 5000),
    
    /**
     * Time automation save
     */
    UpdateTimeAutomation(1, "timeAutomation/create", Void.class, WebserviceMethodType.HA, true, 5000),



    /**
     * Time automation delete
     */
    DeleteTimeAutomation(1, "timeAutomation/delete", Void.class, WebserviceMethodType.HA, true, 5000),

    /**
     * On-Demand automation run
     */
    RunAutomation(1, "automation/run", Void.class, WebserviceMethodType.HA, true, 5000),

    /**
     * Get list of automations
     */
    GetAutomations(0, "automations", new TypeToken<ArrayList<IAutomation>>(){}.getType(), WebserviceMethodType.HA_V4, true, 5000),

    /**
     * Register an on-demand automation
     */
    UpdateOnDemandAutomation(1, "automation", Void.class, WebserviceMethodType.HA_V4, true, 5000),

    /**
     * Delete an on-demand automation
     */
    DeleteOnDemandAutomation(3, "automation", Void.class, WebserviceMethodType.HA_V4, true, 5000),

    /**
     * get keycodes from HA server
     */
    GetKeyCodes(0, "keycodes", new TypeToken<ArrayList<IKeyCode>>(){}.getType(), WebserviceMethodType.HA_V4, true, 5000),

    /**
     * Update keycodes
     */
    UpdateKeyCode(2, "keycodes", Void.class, WebserviceMethodType.HA_V4, true, 5000),

    /**
     * Delete keycodes
     */
    DeleteKeyCode(3, "keycodes", Void.class, WebserviceMethodType.HA_V4, true, 5000),

    /**
     * Create Keycodes
     */
    CreateKeyCode(1, "keycodes", Void.class, WebserviceMethodType.HA_V4, true, 5000),

    /**
     * Get the devices
     */
    GetAllDevices(0, "devices/all", new TypeToken<ArrayList<IDevice>>(){}.getType(), WebserviceMethodType.HA_V5, true, 10000),

    /**
     * Get device state
     */
    GetDevice(0, "devices/deviceState", IDevice.class, WebserviceMethodType.HA_V5, true, 5000),
    /**
     * Every constant passes all six constructor arguments. Only Version skips auth, and only
     * GetAllDevices allows 10000 ms instead of 5000.
     */
    ;

    /**
     * The raw request type code (0 to 3 in the constants), returned unchanged by getRequestType().
     * The four "keycodes" commands and the two HA_V4 "automation" commands share a path and
     * endpoint, so this value is what tells them apart.
     */
    private int mMethod;
    private String mPath;
    /**
     * Either a plain class or a generic Type built with Gson's TypeToken. The TypeToken keeps
     * element types such as HashMap<Integer, WorkOrder>, which a class literal would erase.
     */
    private Type mEntityType;
    /**
     * Declared as PathSegmentProvider, so any endpoint value passed in must implement that
     * interface; all constants here pass a WebserviceMethodType.
     */
    private PathSegmentProvider mWebserviceMethodType;
    private boolean mAuthRequired;
    /**
     * The timeout in milliseconds, e.g. 5000 for five seconds.
     */
    private int mTimeoutMs;

    private WebserviceMethod(int requestType, String path, Type entityType, 
    		PathSegmentProvider endpoint, boolean authRequired, int timeoutMs) {
        this.mMethod = requestType;
        this.mPath = path;
        this.mEntityType = entityType;
        this.mWebserviceMethodType = endpoint;
        this.mAuthRequired = authRequired;
        this.mTimeoutMs = timeoutMs;

    }

    @Override
    public final int getRequestType() {
        return mMethod;
    }

    @Override
    public final String getPath() {
        return mPath;
    }

    @Override
    public final Type getResponseType() {
        return mEntityType;
    }

    @Override
    public final int getTimeoutMs() {
        return mTimeoutMs;
    }

    @Override
    public final PathSegmentProvider getEndpoint() { return mWebserviceMethodType; }

    @Override
    public final boolean requiresAuth() { return mAuthRequired; }

    /**
     * Returns a {@link IWebserviceCall} with the given request params and tag.
     */
    public final IWebserviceCall newCall(HashMap<String, String> params, Object tag) {
        // Builds a new call object on every invocation, with this enum constant as the command it
        // carries.
        IWebserviceCall result = new WebserviceCall<>();
        result.setWebserviceMethod(this);
        result.setRequestParams(params);
        result.setTag(tag);
        return result;
    }

    /**
     * Returns a {@link IWebserviceCall} with no arguments
     */
    @Override
    public final IWebserviceCall newCall() {
        // Delegates with both params and tag set to null.
        return newCall(null, null);
    }

}
