/*
 * Static helpers that turn automations and their device and alert connections into display text,
 * view state and request items. Text builders keep only active connections, join their
 * descriptions with a separator and bold or template parts through the shared format utilities.
 * Thermostat helpers pick setpoint bounds by mode, step a status temperature within those bounds,
 * and collapse several connections for one device into one. mergeThermostatConnections records the
 * response ids and previous fan mode that addEventEntries later reads, so merging is expected to
 * run before events are built. The class holds no state, and deepCopyAutomation clones an
 * automation by a Java serialization round trip.
 */
package com.braverio.remotely.ha.automation;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.ConnectionListAdapter;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorView;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;
import com.braverio.remotely.ha.automation.management.TriggerActionLabels;
import com.braverio.remotely.ha.client.EventMetadata;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.ha.device.defaultdevice.DeviceConnectionProvider;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalTime;

public final class AutomationHelper {
  private static final String TAG = AutomationHelper.class.getSimpleName();

  /**
   * Only the class itself can call this constructor, so callers use the static methods directly
   * and never hold an instance.
   */
  private AutomationHelper() {
    // empty private constructor to prevent instantiation of utility class
  }

  /**
   * The caller's collection is never changed; the result is a fresh list of only the active
   * connections, in the input's iteration order, and it is empty when none are active.
   */
  private static <T extends IAutomationConnection> LinkedList<IAutomationConnection> filterActiveConnections(Collection<T> possibleConnections) {
    LinkedList<IAutomationConnection> filteredConnections = new LinkedList<>();
    // Copying first lets inactive entries be dropped from the copy while the original stays whole
    // for callers that still need inactive rows.
    filteredConnections.addAll(possibleConnections);

    Iterator<IAutomationConnection> iter = filteredConnections.iterator();
    while (iter.hasNext()) {
      IAutomationConnection connection = iter.next();
      if (!connection.isActive()) {
        // Removing through the iterator is what lets entries go during the walk without a
        // ConcurrentModificationException.
        iter.remove();
      }
    }
    return filteredConnections;
  }

  /**
   * Returns true only for an inactive thermostat connection whose trigger status has no mode, fan
   * mode or temperature. The page then opens that entry's thermostat settings. Any other
   * connection is left alone and gives false.
   */
  public static boolean editEmptyThermostat(IAutomationConnection connection, ConnectionSelectorView connectionListPage) {
    IDeviceConnection deviceConnection = null;
    // Only an inactive device connection can qualify; an active one, or an alert connection, keeps
    // deviceConnection null, so the method returns false.
    if (!connection.isActive() && connection instanceof IDeviceConnection) {
      deviceConnection = (IDeviceConnection) connection;
      if (deviceConnection.getDevice().getType() != DeviceType.THERMOSTAT) {
        deviceConnection = null;
      }
    }
    boolean handled = false;
    if (deviceConnection != null) {
      // The device type was checked as THERMOSTAT just above, and the status is read as a
      // ThermostatStatus on that basis.
      ThermostatStatus status = (ThermostatStatus) deviceConnection.getTriggerStatus();
      if (status.mMode == null && status.mFanMode == null && status.mTemperature == null) {
        // an otherwise empty entry is opened for editing
        handled = true;
        connectionListPage.editThermostatConnection(connection);
      }
    }
    return handled;
  }

  /**
   * The bound status's display name is made bold and then put into the group template together
   * with the plain group name.
   */
  public static Spannable buildDeviceGroupDescription(Resources resources, IDeviceStatus boundItem, String groupName) {
    CharSequence boundName = boundItem.getDisplayName(resources);
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // start is taken before the append, so the bold span covers exactly the name text and nothing
    // else.
    int start = builder.length();
    builder.append(boundName);
    TextFormatUtils.applyBoldSpan(builder, new StyleSpan(Typeface.BOLD), start, builder.length());
    return TextFormatUtils.formatTemplateWithSpannable(resources, R.string.advc_device_group_description_text_template,
                                                       groupName, builder);
  }

  /**
   * With no active connections the builder is cleared, which discards the summary already in it
   * and leaves only the no-connections text. Otherwise each description is appended after the
   * summary, with the separator placed only between entries.
   */
  private static void appendConnectionDescriptions(SpannableStringBuilder builder, IAutomation automation, Resources resources) {
    boolean first = true;
    LinkedList<IAutomationConnection> activeConnections = filterActiveConnections(automation.getConnections());
    if (activeConnections.size() == 0) {
      builder.clear();
      builder.append(resources.getString(R.string.advc_description_no_connections));
    } else {
      for (IAutomationConnection connection : activeConnections) {
        // The first flag keeps the separator off the front of the list, so with three connections
        // the text reads A, separator, B, separator, C.
        if (!first) {
          builder.append(resources.getText(R.string.advc_next_device_separator_text_template));
        } else {
          first = false;
        }
        builder.append(connection.getDescription(resources));
      }
    }
  }

  /**
   * Alerts follow the same join as connections, but an empty active list clears the builder and
   * adds nothing. buildAlertSummary then returns an empty text, not just the summary.
   */
  private static void appendAlertDescriptions(SpannableStringBuilder builder, IAutomation automation, Resources resources) {
    boolean first = true;
    LinkedList<IAutomationConnection> activeAlertConnections = filterActiveConnections(automation.getAlertConnections());
    if (activeAlertConnections.size() == 0) {
      builder.clear();
    } else {
      for (IAutomationConnection connection : activeAlertConnections) {
        if (!first) {
          builder.append(resources.getText(R.string.advc_next_device_separator_text_template));
        } else {
          first = false;
        }
        builder.append(connection.getDescription(resources));
      }
    }
  }

  /**
   * expandTemplate places the formatted time into the list template's first placeholder.
   */
  public static CharSequence formatTriggerTime(Resources resources, LocalTime time) {
    String timeText = TextFormatUtils.formatTime(time);
    return TextUtils.expandTemplate(resources.getString(R.string.atvc_trigger_time_automation_list), timeText);
  }

  /**
   * An empty repeat set uses the plain trigger description. Any other size adds a repeat summary
   * from TextFormatUtils to the repeat template.
   */
  public static Spannable formatTimeTriggerDescription(Resources resources, LocalTime time, Set<TimeRepeat> repeats) {
    String timeText = TextFormatUtils.formatTime(time);
    Spannable descriptionTemplate;
    switch (repeats.size()) {
      case 0:
        descriptionTemplate = TextFormatUtils.buildTriggerDescription(resources, timeText);
        break;
      default:
        Spannable repeatText = SpannableString.valueOf(TextFormatUtils.formatRepeatSummary(resources, repeats));
        descriptionTemplate = TextFormatUtils.formatTemplateWithSpannable(resources,
                                                                          R.string.atvc_trigger_description_text_template_repeat, timeText, repeatText);
        break;
    }
    return descriptionTemplate;
  }

  /**
   * Size picks the wording: none gives null, one gives that repeat's long label, seven gives the
   * single every-day string, and any other count joins the single labels.
   */
  public static CharSequence getRepeatSummary(Resources resources, Set<TimeRepeat> repeats) {
    CharSequence summary;
    switch (repeats.size()) {
      case 0:
        summary = null;
        break;
      case 1:
        // With exactly one element, the iterator's first value is that element's long label
        // resource.
        summary = resources.getString(repeats.iterator().next().mLabelLong);
        break;
      case 7:
        summary = resources.getString(R.string.tr_every_day_single);
        break;
      default:
        summary = TextFormatUtils.joinSingleLabels(resources, repeats);
        break;
    }
    return summary;
  }

  /**
   * Same choice as getRepeatSummary, except that an empty set gives the never string, not null,
   * and a mixed set joins the short labels.
   */
  public static CharSequence getRepeatLabelOrNever(Resources resources, Set<TimeRepeat> repeats) {
    CharSequence summary;
    switch (repeats.size()) {
      case 0:
        summary = resources.getString(R.string.tr_never);
        break;
      case 1:
        summary = resources.getString(repeats.iterator().next().mLabelLong);
        break;
      case 7:
        summary = resources.getString(R.string.tr_every_day_single);
        break;
      default:
        summary = TextFormatUtils.joinShortLabels(resources, repeats);
        break;
    }
    return summary;
  }

  /**
   * Builds the connection through the provider, so the connection's status type matches the
   * provider's type parameter.
   */
  public static <T extends IDeviceStatus> IDeviceConnection<T> getDeviceConnection(DeviceConnectionProvider<T> provider) {
    return provider.createConnection();
  }

  /**
   * HEAT uses the device minimum setpoint. Every other mode uses the device minimum cooling setpoint.
   */
  public static int getMinSetpoint(IThermostatDevice thermostat) {
    int min;
    if (thermostat.getSetting() == ThermostatMode.HEAT) {
      min = thermostat.getMinSetpoint();
    } else if (thermostat.getSetting() == ThermostatMode.COOL) {
      min = thermostat.getMinCoolingSetpoint();
    } else {
      // Modes other than HEAT and COOL, including a null setting, fall through to the cooling
      // minimum.
      min = thermostat.getMinCoolingSetpoint();
    }
    return min;
  }

  /**
   * COOL uses the maximum cooling setpoint. HEAT and every other mode use the device maximum setpoint.
   */
  public static int getMaxSetpoint(IThermostatDevice thermostat) {
    int max;
    if (thermostat.getSetting() == ThermostatMode.HEAT) {
      max = thermostat.getMaxSetpoint();
    } else if (thermostat.getSetting() == ThermostatMode.COOL) {
      max = thermostat.getMaxCoolingSetpoint();
    } else {
      max = thermostat.getMaxSetpoint();
    }
    return max;
  }

  /**
   * Falls back to the midpoint using integer division. For example, bounds 50 and 91 give 141 / 2
   * = 70.
   */
  public static int getTemperatureOrAverage(ThermostatStatus status, int minSetpoint, int maxSetpoint) {
    return (status.mTemperature != null) ? status.mTemperature : (minSetpoint + maxSetpoint) / 2;
  }

  /**
   * Raises the stored temperature by one only if the result stays at or below the bound. The bound
   * is the device max setpoint in HEAT and the max cooling setpoint in any other mode. Nothing
   * changes when the mode is null. mTemperature is unboxed, so it must be non-null. Example: bound
   * 72 and temperature 72 stays 72.
   */
  public static void incrementTemperature(ThermostatStatus status, IThermostatDevice thermostat) {
    // The mode is read and cast before the null checks below run.
    ThermostatMode mode = (ThermostatMode) status.mMode;
    if (mode != null && status != null && thermostat != null) {
      int maxSetpoint;
      switch (mode) {
        case HEAT:
          maxSetpoint = thermostat.getMaxSetpoint();
          break;
        default:
          // Every mode other than HEAT, COOL included, takes the cooling maximum as its upper
          // bound.
          maxSetpoint = thermostat.getMaxCoolingSetpoint();
          break;
      }
      int newTemperature = status.mTemperature + 1;
      // A step that would go past the bound is dropped, not clamped. For example, bound 90 and
      // temperature 89 give 90, and the next call computes 91 and leaves 90.
      if (newTemperature <= maxSetpoint) {
        status.mTemperature = newTemperature;
      }
    }
  }

  /**
   * Lowers the stored temperature by one only if the result stays at or above the bound. The bound
   * is the device min setpoint in HEAT and the min cooling setpoint in any other mode. mTemperature
   * must be non-null.
   */
  public static void decrementTemperature(ThermostatStatus status, IThermostatDevice thermostat) {
    // As in incrementTemperature, the mode decides which lower bound applies.
    ThermostatMode mode = (ThermostatMode) status.mMode;
    if (mode != null && status != null && thermostat != null) {
      int minSetpoint;
      switch (mode) {
        case HEAT:
          minSetpoint = thermostat.getMinSetpoint();
          break;
        default:
          minSetpoint = thermostat.getMinCoolingSetpoint();
          break;
      }
      int newTemperature = status.mTemperature - 1;
      // Example: bound 50 and temperature 51 give 50, and a further call computes 49 and leaves 50
      // unchanged.
      if (newTemperature >= minSetpoint) {
        status.mTemperature = newTemperature;
      }
    }
  }

  /**
   * Binds a recycled row to the connection's state. Rows with a trigger status take one of three
   * layouts: thermostat, inactive non-thermostat, or active non-thermostat. Rows without a trigger
   * status only hide the state label.
   */
  public static void bindConnectionView(final ConnectionListAdapter.DeviceViewHolder holder, final IDeviceConnection connection,
                                        final ConnectionListAdapter.ConnectionListener listener) {
    Resources res = holder.icon.getResources();

    boolean active = connection.isActive();
    int drawable;
    int textColor;

    holder.label.setText(connection.getDevice().getName());
    holder.linkIcon.setSelected(active);

    // Both selectors are hidden first, so a recycled row does not keep the selector shown for an
    // earlier connection. Each branch then shows the one it needs.
    ViewUtils.setVisible(holder.unselectedSelector, false);
    ViewUtils.setVisible(holder.selector, false);
    if (connection.getTriggerStatus() != null) {
      // The selected state is set here for every row with a status; the active non-thermostat
      // branch sets it again from the same isOn value.
      holder.selector.setSelected(connection.getTriggerStatus().isOn());
      ViewUtils.setVisible(holder.stateLabel, false);

      // Thermostat rows always use unselectedSelector, with a detail icon when active and a plus
      // icon when inactive. A tap reports onThermostatConnectionClicked rather than
      // onConnectionClicked.
      if (connection.getDevice().getType() == DeviceType.THERMOSTAT) {
        ViewUtils.setVisible(holder.selector, false);
        ViewUtils.setVisible(holder.unselectedSelector, true);
        // The state label shows the thermostat status's own label and is hidden again below when
        // the connection is inactive.
        holder.stateLabel.setText(connection.getTriggerStatus().getLabel(res));
        ViewUtils.setVisible(holder.stateLabel, true);

        final Drawable drawRight;

        if (connection.isActive()) {
          drawRight = res.getDrawable(R.drawable.list_controls_detail);
          drawable = connection.getDevice().getType().getConnectionIconRes();
          textColor = res.getColor(R.color.connection_text_color);
          ViewUtils.setVisible(holder.stateLabel, true);
        } else {
          drawRight = res.getDrawable(R.drawable.list_controls_plus);
          drawable = R.drawable.list_thermo_disabled;
          textColor = res.getColor(R.color.disconnected_connection_text_color);
          ViewUtils.setVisible(holder.stateLabel, false);
        }
        Drawable drawLeft = res.getDrawable(drawable);
        holder.icon.setImageDrawable(drawLeft);
        holder.icon.setSelected(true);
        holder.label.setTextColor(textColor);
        // Only the right-hand compound drawable is set, and it swaps between the detail and plus
        // icons depending on whether the connection is active.
        holder.unselectedSelector.setCompoundDrawablesWithIntrinsicBounds(null, null, drawRight, null);
        // Clearing first means the row keeps just the newly made thermostat listener and does not
        // hold onto one from an earlier binding.
        holder.unselectedSelector.setOnClickListener(null);
        holder.unselectedSelector.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onThermostatConnectionClicked(connection);
          }
        });
      } else if (!connection.isActive()) {
        // Inactive non-thermostat rows use the type's disconnected icon and colour. No click
        // listener is attached here.
        drawable = connection.getDevice().getType().getConnectionDisconnectedIconRes();
        textColor = res.getColor(R.color.disconnected_connection_text_color);
        holder.icon.setImageDrawable(res.getDrawable(drawable));
        holder.label.setTextColor(textColor);
        ViewUtils.setVisible(holder.selector, false);
        ViewUtils.setVisible(holder.unselectedSelector, true);
        // Drops a previous thermostat row's listener, so a tap selects this row as on a new one.
        holder.unselectedSelector.setOnClickListener(null);
        holder.unselectedSelector.setClickable(false);
      } else {
        // Active non-thermostat row: text, background, colour and the light selector follow the
        // status's on state. When on, the default status's next status name is shown; when off, the
        // default status's own name.
        ViewUtils.setVisible(holder.selector, true);
        ViewUtils.setVisible(holder.unselectedSelector, false);
        boolean selected = connection.getTriggerStatus().isOn();

        drawable = connection.getDevice().getType().getConnectionIconRes();
        holder.icon.setImageDrawable(res.getDrawable(drawable));

        DeviceType type = (DeviceType) connection.getDevice().getType();
        IDeviceStatus defaultStatus = type.getDefaultStatus();
        CharSequence title = defaultStatus.getDisplayName(res);
        // title and subtitle come from the device type's default status, not from the connection's
        // own status; only its on state picks which one the selector shows.
        CharSequence subtitle = defaultStatus.getNextStatus().getDisplayName(res);

        holder.selector.setSelected(selected);
        holder.icon.setSelected(selected);

        final int backgroundResId;
        if (selected) {
          holder.selector.setText(subtitle);
          textColor = res.getColor(R.color.connection_text_color);
          backgroundResId = R.drawable.circle_button_small_red_bg;
        } else {
          holder.selector.setText(title);
          textColor = res.getColor(R.color.connection_off_text_color);
          backgroundResId = R.drawable.circle_button_small_dark_gray_bg;
        }
        // Compound drawables are cleared so a recycled selector loses any icon left from an
        // earlier binding.
        holder.selector.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ViewUtils.setBackgroundResource(holder.selector, backgroundResId);
        // The light selector is shown only while the status is on.
        ViewUtils.setVisible(holder.lightSelector, selected);
        holder.label.setTextColor(textColor);
        holder.selector.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onConnectionClicked(connection);
          }
        });
      }
    } else {
      // With no trigger status, both selectors stay hidden from the start of the method. Icon,
      // label text colour and listeners are left as an earlier binding set them.
      ViewUtils.setVisible(holder.stateLabel, false);
    }
  }

  public static CharSequence buildConnectionSummary(Resources resources,
                                                    CharSequence summary,
                                                    IAutomation automation) {
    // Summary text comes first; appendConnectionDescriptions then either appends to it or, when
    // nothing is active, replaces it.
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(summary);

    appendConnectionDescriptions(builder, automation, resources);
    return builder;
  }

  public static CharSequence buildAlertSummary(Resources resources,
                                               CharSequence summary,
                                               IAutomation automation) {
    // Summary text comes first; appendAlertDescriptions may clear the whole builder when no alert
    // is active.
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(summary);

    appendAlertDescriptions(builder, automation, resources);
    return builder;
  }

  /**
   * Switch background, label text and label colour all follow the active flag, so one call fully
   * resets a recycled row.
   */
  public static void bindEnabledState(boolean active, TextView stateLabel,
                                      ImageView descIcon) {
    Resources res = stateLabel.getResources();
    if (active) {
      ViewUtils.setBackgroundResource(descIcon, R.drawable.list_switch_enabled);
      stateLabel.setText(R.string.cdf_automation_enabled_text);
      stateLabel.setTextColor(res.getColor(R.color.automation_enabled_text_color));
    } else {
      ViewUtils.setBackgroundResource(descIcon, R.drawable.list_switch_disabled);
      stateLabel.setText(R.string.cdf_automation_disabled_text);
      stateLabel.setTextColor(res.getColor(R.color.automation_disabled_text_color));
    }
  }

  /**
   * Collapses connections to one per device id, keeping the first one seen for each id.
   * Later thermostat connections for the same id copy their non-null temperature, fan mode and
   * mode into the kept status. Result order follows HashMap iteration, not input order. Statuses
   * of the input thermostat connections are modified in place.
   */
  public static LinkedList<IDeviceConnection<? extends IDeviceStatus>> mergeThermostatConnections(
      LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections) {

    // Keys are device ids, so a second connection for the same device finds the first through
    // existingConnection.
    Map<Integer, IDeviceConnection<? extends IDeviceStatus>> deviceMap = new HashMap<>(connections.size());
    ThermostatConnection tstat;
    for (IDeviceConnection<? extends IDeviceStatus> connection : connections) {

      final IDeviceConnection existingConnection = deviceMap.get(connection.getDevice().getId());

      // Each thermostat connection, kept or merged, first has its response ids stamped from its
      // own mId. This is the data addEventEntries reads later.
      if (connection instanceof ThermostatConnection) {
        tstat = (ThermostatConnection) connection;
        ThermostatStatus status = (ThermostatStatus) tstat.mTriggerStatus;
        if (status != null && status.mFanMode != null) {
          status.mFanModeResponseId = tstat.mId;
          // An inactive connection's fan mode moves to mPreviousFanMode and mFanMode becomes null.
          // addEventEntries then sends that earlier fan mode as an inactive fan event under
          // mFanModeResponseId.
          if (!tstat.mActive) {
            status.mPreviousFanMode = status.mFanMode;
            status.mFanMode = null;
          }
        } if (status != null && status.mMode != null) {
          status.mModeResponseId = tstat.mId;
        }
      }

      // Later non-thermostat connections for an already seen device id are dropped.
      if (existingConnection == null) {
        deviceMap.put(connection.getDevice().getId(), connection);
      } else if (connection instanceof ThermostatConnection &&
                 existingConnection instanceof ThermostatConnection) {
        ThermostatConnection sourceThermoConnection = (ThermostatConnection) connection;
        ThermostatConnection existingThermoConnection = (ThermostatConnection) existingConnection;

        ThermostatStatus sourceStatus = (ThermostatStatus) sourceThermoConnection.mTriggerStatus;
        ThermostatStatus targetStatus = (ThermostatStatus) existingThermoConnection.mTriggerStatus;

        // A missing status on the kept connection is replaced by a new one, so the source's fields
        // always have somewhere to land.
        if (targetStatus == null) {
          targetStatus = new ThermostatStatus();
          existingThermoConnection.mTriggerStatus = targetStatus;
        }

        if (sourceStatus != null) {
          if (sourceStatus.mTemperature != null) {
            targetStatus.mTemperature = sourceStatus.mTemperature;
            // A copied temperature records the source id in mModeResponseId. addEventEntries sends
            // mode and temperature in one event under that id.
            targetStatus.mModeResponseId = connection.getId();
          }

          if (sourceStatus.mFanMode != null) {
            targetStatus.mFanMode = sourceStatus.mFanMode;
            targetStatus.mFanModeResponseId = connection.getId();
          }

          if (sourceStatus.mMode != null) {
            // A later non-null field overwrites the kept value. With three connections for one
            // thermostat, the last one that carries a mode wins.
            targetStatus.mMode = (ThermostatMode) sourceStatus.mMode;
            targetStatus.mModeResponseId = connection.getId();
          }
        }
      }
    }

    // The list is built from the map's values, one connection per device id.
    return new LinkedList<IDeviceConnection<? extends IDeviceStatus>>(deviceMap.values());
  }

  /**
   * A device connection matches when it is active and its trigger status equals one of the given
   * statuses. An alert matches when it is active and its type does. The first match returns true.
   */
  public static boolean hasMatchingStatus(IAutomation<? extends IAutomationTrigger> automation, IStatus... statuses) {
    // contains compares with equals, so statuses are matched by value equality.
    List<IStatus> matchingStatuses = Arrays.asList(statuses);

    for (IDeviceConnection connection : automation.getConnections()) {
      if (connection.isActive() && matchingStatuses.contains(connection.getTriggerStatus())) {
        return true;
      }
    }

    for (IAlertConnection alert : automation.getAlertConnections()) {
      if (alert.isActive() && matchingStatuses.contains(alert.getType())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Adds up to two events per thermostat connection, each created by itemClass.newInstance(), which
   * needs an accessible no-arg constructor. Mode and temperature share one event; the fan mode
   * gets its own. If instantiation fails, the error is logged and any events already added stay in
   * entries.
   */
  @SuppressLint("NewApi")
  public static void addEventEntries(List<AutomationRequestItem> entries,
                                     IDeviceConnection<ThermostatStatus> connection, Class<? extends AutomationRequestItem> itemClass) {
    // A connection with no trigger status adds nothing to entries.
    ThermostatStatus triggerStatus = connection.getTriggerStatus();
    if (triggerStatus != null) {
      try {
        if (triggerStatus.mMode != null || triggerStatus.mTemperature != null) {
          AutomationRequestItem thermostatModeEvent = itemClass.newInstance();
          thermostatModeEvent.setActive(connection.isActive());
          // For a saved connection (non-zero id), the event carries the mode response id stamped
          // during merging. Otherwise it carries the connection's id, which is zero.
          if (connection.getId() != 0) {
            thermostatModeEvent.setResponseId(triggerStatus.mModeResponseId);
          } else {
            thermostatModeEvent.setResponseId(connection.getId());
          }
          if (triggerStatus.mMode != null) {
            // The mode event can carry just a temperature in its metadata, with no event code,
            // when only mTemperature is set.
            thermostatModeEvent.setEventCodeId(((ThermostatMode) triggerStatus.mMode).mEventCodeId);
          }
          thermostatModeEvent.setUnitDeviceId(connection.getDevice().getId());
          if (triggerStatus.mTemperature != null) {
            EventMetadata metadata = new EventMetadata();
            metadata.mTemperature = triggerStatus.mTemperature;
            thermostatModeEvent.setEventMetadata(metadata);
          }
          entries.add(thermostatModeEvent);
        }
        if (triggerStatus.mFanMode != null) {
          AutomationRequestItem fanModeEvent = itemClass.newInstance();
          fanModeEvent.setActive(connection.isActive());
          if (connection.getId() != 0) {
            fanModeEvent.setResponseId(triggerStatus.mFanModeResponseId);
          } else {
            fanModeEvent.setResponseId(connection.getId());
          }
          fanModeEvent.setEventCodeId(triggerStatus.mFanMode.mEventCodeId);
          fanModeEvent.setUnitDeviceId(connection.getDevice().getId());
          entries.add(fanModeEvent);
        } else if (triggerStatus.mFanModeResponseId != null &&
                   triggerStatus.mFanModeResponseId != 0) {
          AutomationRequestItem fanModeEvent = itemClass.newInstance();
          fanModeEvent.setActive(false);
          fanModeEvent.setResponseId(triggerStatus.mFanModeResponseId);
          fanModeEvent.setEventCodeId(triggerStatus.mPreviousFanMode.mEventCodeId);
          fanModeEvent.setUnitDeviceId(connection.getDevice().getId());
          entries.add(fanModeEvent);
        }
      } catch (IllegalAccessException | InstantiationException e) {
        // Only instantiation failures are caught; entries keeps whatever was added before the
        // failure.
        Log.e(TAG, null, e);
      }
    }
  }

  /**
   * Returns the first connection whose device id matches, or null when none does.
   */
  public static IDeviceConnection findConnectionForDevice(LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections,
                                                          IDevice device) {
    // The first match in list order wins, so after mergeThermostatConnections each device id
    // returns its single merged connection.
    for (IDeviceConnection connection : connections) {
      if (connection.getDevice().getId() == device.getId()) {
        return connection;
      }
    }
    return null;
  }

  /**
   * Returns the first automation whose trigger reports isSameAs for the given trigger, or null
   * when the list has no such automation.
   */
  public static IAutomation findAutomationForTrigger(ArrayList<IAutomation> automations, IAutomationTrigger trigger) {
    for (IAutomation automation : automations) {
      IAutomationTrigger candidate = automation.getTrigger();
      if (candidate.isSameAs(trigger)) {
        return automation;
      }
    }
    return null;
  }

  /**
   * A null list gives the immutable empty set from Collections. Otherwise only selected entries
   * are kept, and the same repeat selected twice appears once.
   */
  public static Set<TimeRepeat> getSelectedRepeats(ArrayList<SelectableTimeRepeat> repeats) {
    Set<TimeRepeat> repeatsSet;
    if (repeats == null) {
      repeatsSet = Collections.emptySet();
    } else {
      repeatsSet = new HashSet<>(repeats.size());
      for (SelectableTimeRepeat candidate : repeats) {
        if (candidate.mSelected) {
          repeatsSet.add(candidate.mRepeat);
        }
      }
    }
    return repeatsSet;
  }

  public static void bindOverrideView(TriggerActionLabels actions, final TimeTriggerEditView timeTriggerEditView) {
    final PageMode mode = timeTriggerEditView.getPageMode();
    // Only EDIT mode wires and shows the run-now button. Every other mode hides it and shows the
    // placeholder text.
    if (mode == PageMode.EDIT) {
      actions.getRunNowButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          timeTriggerEditView.onRunClicked();
        }
      });
      ViewUtils.setVisible(actions.getRunNowButton(), true);
      actions.getOverrideDescription().setText(R.string.tef_override_description_text);
    } else {
      ViewUtils.setVisible(actions.getRunNowButton(), false);
      actions.getOverrideDescription().setText(R.string.tef_override_placeholder_description_text);
    }
  }

  /**
   * Returns a new mutable list of every AutomationType, in the enum's declaration order.
   */
  public static ArrayList<AutomationType> getAutomationTypes() {
    ArrayList<AutomationType> types = new ArrayList<>(AutomationType.values().length);
    Collections.addAll(types, AutomationType.values());
    return types;
  }

  /**
   * The object graph is written to an in-memory byte array and read back, so every object it
   * reaches must be Serializable. If writing or reading throws an IOException or
   * ClassNotFoundException, null is returned.
   */
  public static <T extends IAutomation> T deepCopyAutomation(T original) {
    IAutomation copy = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutput out = new ObjectOutputStream(bos);
      out.writeObject(original);
      ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
      ObjectInputStream in = new ObjectInputStream(bis);
      copy = (IAutomation) in.readObject();
    } catch (IOException | ClassNotFoundException ignore) {
    }
    // The cast is unchecked. It holds because the object read back is the same class as the one
    // written.
    return (T) copy;
  }

  /**
   * Stops at the first active connection; an empty list gives false.
   */
  public static <T extends IAutomationConnection> boolean hasActiveConnection(LinkedList<T> connections) {
    boolean hasActive = false;
    for (IAutomationConnection connection : connections) {
      if (connection.isActive()) {
        hasActive = true;
        break;
      }
    }
    return hasActive;
  }
}
