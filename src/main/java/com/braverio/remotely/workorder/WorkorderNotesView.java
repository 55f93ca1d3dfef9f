/*
 * Host contract for the notes screen: the loaded notes, whether a service pro exists, and sending.
 */
package com.braverio.remotely.workorder;

import com.braverio.remotely.common.BaseFragment;

import java.util.ArrayList;

public interface WorkorderNotesView extends BaseFragment.Checkable {

    ArrayList<WorkorderNote> getWorkorderNotes();

    boolean hasServicePro();

    void sendNote(String note, boolean deliverToServicePro);
}
