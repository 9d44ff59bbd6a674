package com.talvotra.common.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface BinaryReadable {
    void load(DataInputStream in) throws IOException;
}
