package com.alterel.functionactivity.event;

import event.bus.model.Event;

/**
 * Posted on the "ui" channel once every unroot step has reported its ResultEvent; the receiver
 * then sums up the results.
 */
public class RetryEvent extends Event {
}
