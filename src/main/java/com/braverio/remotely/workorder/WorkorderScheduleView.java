package com.braverio.remotely.workorder;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.resident.Resident;

import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * What the scheduling screen needs from its host: item selection, date, time, loading state and
 * saving.
 */
public interface WorkorderScheduleView extends BaseFragment.Checkable {
    void addItem(int id, ItemType itemType, String category, int quantity, boolean selected, boolean glowing);

    Resident getResident();

    WorkOrder getWorkOrder();

    LocalDate getDate();

    void setDate(LocalDate aLocalDate);

    LocalTime getTime();

    void setTime(LocalTime time);

    void showError();

    void showLoading();

    void hideLoading();

    void save();

    ArrayList<ItemType> getItemTypes();
}
