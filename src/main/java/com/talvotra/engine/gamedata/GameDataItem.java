/*
 * Contract for records that fill themselves from a binary stream and release their arrays on
 * dispose.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.platform.lifecycle.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

public interface GameDataItem extends Releasable {
    GameDataItem readFrom(DataInputStream input) throws IOException;
}
