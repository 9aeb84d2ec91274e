package com.example.yichuang.view.act;

/**
 * Empty class with no fields, methods or base type.
 */
public class PlaceholderAct
{
}
