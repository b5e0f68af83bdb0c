package com.data.sharing.copymydata.ui.model;

/**
 * type: 1 = list, 2 = grid, 3 = sort. type1 is the sort option for type 3 (1 new to old, 2 old to
 * new, 3 large to small, 4 small to large, 5 A-Z, 6 Z-A). type_document is the main tab minus one.
 */
public class GridListSort_event {

    int type;
    int type1;
    int type_document = 0;

    public GridListSort_event(int type, int type1) {
        this.type = type;
        this.type1 = type1;
    }

    public int getType() {
        return type;
    }

    public int getType1() {
        return type1;
    }

    public int getType_document() {
        return type_document;
    }

    public void setType_document(int type_document) {
        this.type_document = type_document;
    }
}
