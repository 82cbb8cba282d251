package com.talvetra.momo.router;

/** The app's router table (which goto actions lead where), as the server gives it. */
public interface RouterTableService {
    void refreshRouterTable() throws Exception;
}
