// Stand-in for the OAID library's IGetter (com.github.gzuliyujiang.oaid, JitPack only): the
// result callback of DeviceID.getOAID.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
