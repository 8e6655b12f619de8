/*
 * TransportResolver picks among these; ERROR stands for a peer offering no candidate type.
 */
package org.jivesoftware.smackx.jingle.nat;

/**
 * Which candidates the NAT library gathers; the ordinal is handed to it.
 */
public enum CandidateGatherType {
	GATHER_TYPE_ALL, GATHER_TYPE_UDP, GATHER_TYPE_TCP, GATHER_TYPE_ERROR
}
