/*
 * Re-exports every ESCPOSConst constant under one extra interface, adding none.
 */
package com.elravia.usbLib.jpos.printer;

import com.elravia.usbLib.jpos.command.ESCPOSConst;

public interface LKPrint extends ESCPOSConst {}
