/*
 * Wraps one list of DocumentModel entries, storing the reference exactly as given.
 */
package com.data.sharing.copymydata.ui.model;

import java.util.ArrayList;

public class Document_event {

    ArrayList<DocumentModel> document;


    public Document_event(ArrayList<DocumentModel> document) {
        this.document = document;
    }

    public ArrayList<DocumentModel> getDocument() {
        return document;
    }

    public void setDocument(ArrayList<DocumentModel> document) {
        this.document = document;
    }
}
