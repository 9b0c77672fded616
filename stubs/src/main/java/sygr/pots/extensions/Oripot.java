// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

// The pot as it was first stored: the same fields as Pot
public class Oripot extends Pot {
}
