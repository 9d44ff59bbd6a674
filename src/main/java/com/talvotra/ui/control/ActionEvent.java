package com.talvotra.ui.control;

/** Key event data */
public class ActionEvent extends Event
{
}
