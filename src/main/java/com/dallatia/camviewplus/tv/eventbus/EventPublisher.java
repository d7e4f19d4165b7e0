package com.dallatia.camviewplus.tv.eventbus;

import b.a.h.a_2;
import b.a.h.b_2;
import b.a.h.c;

public final class EventPublisher {

  // Shared stream every posted event is passed to
  private final a_2<Object> bus;

  private EventPublisher() {
    // Private, so only the nested holder's static initializer builds the instance, and the JVM
    // runs that initializer once.
    bus = new c<Object>(b_2.b());
  }

  public final void post(Object event) {
    bus.a(event);
  }

  // Holds the single instance
  public static final class InstanceHolder {
    private static EventPublisher instance = new EventPublisher();

    public static EventPublisher getInstance() {
      return instance;
    }
  }
}
