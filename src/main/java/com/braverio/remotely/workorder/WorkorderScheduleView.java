package com.braverio.remotely.workorder;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.resident.Resident;

import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * What the scheduling screen needs from its host: the draft's fields, date and time pickers,
 * photos, loading state and saving.
 */
public interface WorkorderScheduleView extends BaseFragment.Checkable {
    void updateDraft(int type, ItemType itemType, String description, int selectedPhone, boolean email, boolean phone);

    Resident getResident();

    WorkOrder getWorkOrder();

    LocalDate getDate();

    void pickDate(LocalDate date);

    LocalTime getTime();

    void pickTime(LocalTime time);

    void takePhoto();

    void pickPhoto();

    void showPhoto();

    void save();

    ArrayList<ItemType> getItemTypes();
}
