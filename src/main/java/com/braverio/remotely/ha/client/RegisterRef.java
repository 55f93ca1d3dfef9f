/*
 * Gson-mapped pair of a numeric type id and a register id, both plain ints written under the keys
 * typeId and registerId.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;

public final class RegisterRef {
    @SerializedName("typeId")
    int typeId;
    @SerializedName("registerId")
    int registerId;
}
