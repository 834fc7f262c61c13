package com.meltarix.davsync.davclient.model.webdav;

import com.meltarix.davsync.davclient.xml.Serializable;

/**
 * A prop element that names the requested properties.
 */
public interface PropTypes extends Serializable<PropTypes>
{
}
