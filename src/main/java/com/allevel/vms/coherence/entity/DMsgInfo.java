/*
 * Holds one message record, a numeric id and its text, as a bean that Coherence can serialize
 * through POF using the indexed annotated fields, or through standard Java serialization.
 */
package com.allevel.vms.coherence.entity;

import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;

import java.io.Serializable;

@Portable
public class DMsgInfo implements Serializable {

    private static final long serialVersionUID = -4966806858454415961L;

    /**
     * POF locates this value by index 0, not by field name, so the index must stay stable across
     * cluster members.
     */
    @PortableProperty(0)
    private long infoId;
    /**
     * 信息内容
     */
    @PortableProperty(1)
    private String infoContent;

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    @Override
    public String toString() {
        return "DPostQuery [infoId=" + infoId + ", infoContent=" + infoContent + "]";
    }

}
