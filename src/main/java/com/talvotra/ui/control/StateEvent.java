package com.talvotra.ui.control;

public final class StateEvent extends Event
{

}
