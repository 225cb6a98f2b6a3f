/*
 * Passes each address-change message from NavigationMapView to NavigationController.postMessage
 * unchanged.
 */
package app.mapview;

/**
 * Passes the messages of [NavigationMapView.AddressChangeListener] on to [NavigationController].
 */
public final class MessageForwarder implements NavigationMapView.AddressChangeListener {

  public final NavigationController owner;

  public MessageForwarder(NavigationController owner) {
    this.owner = owner;
  }

  @Override
  public final void onAddressChanged(String message) {
    this.owner.postMessage(message);
  }
}
