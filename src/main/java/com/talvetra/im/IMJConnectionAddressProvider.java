package com.talvetra.im;

import java.util.List;

/** Where the IM connection gets its server addresses and reports how connecting went. */
public interface IMJConnectionAddressProvider {
    Address getAddresses();

    void connectFailed(Address address);

    void connectSuccess(Address address);

    void saveDirectAddressList(List<Address> list);

    void saveDirectAddress(Address address);

    void saveIMLB(int index);
}
