package com.neusoft.popedom;

import java.util.ArrayList;

/**
 * Node of the tree drawn by taglibs.NestTreeTag: an id, a name and an ordered list of children.
 */
public class NestNode {
    private int id;
    private String name;
    private int x;
    /**
     * Children keep insertion order. getNestNode(i) reads by that position and throws outside
     * 0..getNestNodeSize()-1.
     */
    private ArrayList nestNodes = new ArrayList();

    public NestNode(int id, String name, int x) {
        this.id = id;
        this.name = name;
        this.x = x;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNestNodeSize() {
        return nestNodes.size();
    }

    public NestNode getNestNode(int i) {
        return (NestNode) nestNodes.get(i);
    }

    public void addNestNode(NestNode child) {
        nestNodes.add(child);
    }
}
