/*
 * Handles the /mapmarker command, which lets players mark a block, a coordinate or another online
 * player, offer their own marker to others, accept an offer, withdraw offers and drop a selection.
 * All state lives in two maps reached through the plugin object. One holds current markers keyed
 * by player UUID, and each marker carries an owner UUID. The other holds pending shares keyed by
 * the receiving player's UUID. Sharing writes to the pending map, accepting moves that entry into
 * the current map, and targeted unsharing deletes the receiver's matching entry. Every reply is a
 * message looked up by key and passed through Colors.paint.
 */
package me.DaltaFen.MapMarkers.Commands;

import java.util.UUID;

import me.DaltaFen.MapMarkers.Main;
import me.DaltaFen.MapMarkers.Markers.EntityMarker;
import me.DaltaFen.MapMarkers.Markers.LocalMarker;
import me.DaltaFen.MapMarkers.Utils.Colors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The constructor registers the instance as the executor, so building one object is all the wiring
 * the command needs. onCommand returns true whatever branch is taken.
 */
public class MapMarkerCommand implements CommandExecutor {

    /**
     * Plugin object that supplies config, the messages section, both marker maps and
     * unsharePrevious; every branch reads through it and keeps no state of its own.
     */
    private Main main;
    /**
     * Item a player must carry for createLocalMarker to proceed unless they hold
     * mapmarkers.item-bypass. It is built once in the constructor, so a later change to
     * block-interact-item does not affect it.
     */
    private ItemStack blockTagger;

    /**
     * Reads block-interact-item as semicolon-separated parts: material name, amount, then an
     * optional display name. For example, STICK;1;Tagger gives one STICK whose name is the painted
     * text Tagger, while STICK;1 leaves the meta untouched.
     */
    public MapMarkerCommand(Main main) {
        this.main = main;
        this.main.getCommand("mapmarker").setExecutor(this);
        // Material.valueOf needs the exact enum constant name and throws IllegalArgumentException
        // otherwise. Integer.valueOf throws NumberFormatException for a non-numeric amount, and a
        // value with fewer than two parts throws ArrayIndexOutOfBoundsException, so a malformed
        // setting fails construction.
        blockTagger = new ItemStack(Material.valueOf(main.getConfig().getString("block-interact-item").split(";")[0]),
                Integer.valueOf(main.getConfig().getString("block-interact-item").split(";")[1]));

        // The name is applied only when there are exactly three parts; with four or more parts no
        // name is set.
        if (main.getConfig().getString("block-interact-item").split(";").length==3) {
            ItemMeta m = blockTagger.getItemMeta();
            m.setDisplayName(Colors.paint(main.getConfig().getString("block-interact-item").split(";")[2]));
            blockTagger.setItemMeta(m);
        }
    }

    /**
     * Dispatch is by argument count first, then by the first argument. For one and two arguments
     * the switch on args[0] is case-sensitive, while the three- and four-argument forms use
     * equalsIgnoreCase. So CREATE 1 2 3 works, but CREATE alone falls to the default usage
     * message. Each switch branch ends in its own break, so no case falls through into the next.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Accepts one to four arguments; zero, or more than four, goes to the usage message at the
        // bottom.
        if (!(args.length==0) && args.length<=4) {
            if (args.length==1) {
                // default is listed first but only matches words that no case names, so its
                // position does not change dispatch.
                switch (args[0]) {
                    default:
                        sender.sendMessage(Colors.paint(main.getMessages().getString("args")));
                        break;

                    case "create":
                        if (sender instanceof Player) {
                            // Looks up to 512 blocks along the player's line of sight.
                            // getTargetBlock is called again for the stored location, so the
                            // checked block and the stored one come from separate lookups.
                            if (((Player) sender).getTargetBlock(null, 512).getLocation()!=null) {
                                Location loc = ((Player) sender).getTargetBlock(null, 512).getLocation();

                                // Permission is checked here and again inside createLocalMarker;
                                // the item check and the config gate happen only there.
                                if (sender.hasPermission("mapmarkers.createlocal")) {
                                    createLocalMarker(((Player) sender), loc);
                                    break;
                                } else {
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                                    break;
                                }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("no-block")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }
                    // Only the owner of the current marker may unshare it. unsharePrevious(...,
                    // false) reports success as a boolean, and false is answered with the
                    // "not-sharing" message.
                    case "unshare":
                        if (sender instanceof Player) {
                            // A player with no current marker gets no-marker before the ownership
                            // test, so the get below always finds an entry.
                            if (main.getCurrentMarkers().containsKey(((Player) sender).getUniqueId())) {
                                    // Check if Owner, if so, unshare
                                    if (main.getCurrentMarkers().get(((Player) sender).getUniqueId()).getOwner()
                                            .equals(((Player) sender).getUniqueId())) {
                                        if (sender.hasPermission("mapmarkers.unshare")) {
                                            if (main.unsharePrevious(((Player) sender).getUniqueId(), false)) {
                                                sender.sendMessage(Colors.paint(main.getMessages().getString("unshared")));
                                                break;
                                            } else {
                                                sender.sendMessage(Colors.paint(main.getMessages().getString("not-sharing")));
                                                break;
                                            }
                                        } else {
                                            sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                                            break;
                                        }
                                    } else {
                                        sender.sendMessage(Colors.paint(main.getMessages().getString("not-sharing")));
                                        break;
                                    }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("no-marker")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }
                    // Clears the sender's own selection whether they own the marker or received
                    // it; only a current marker and mapmarkers.unselect are required.
                    case "unselect":
                        if (sender instanceof Player) {
                            if (main.getCurrentMarkers().containsKey(((Player) sender).getUniqueId())) {
                                if (sender.hasPermission("mapmarkers.unselect")) {
                                    // The only state change here is unsharePrevious with true. Its
                                    // return value is ignored, so unselected is reported whenever
                                    // a current marker existed.
                                    main.unsharePrevious(((Player) sender).getUniqueId(), true);
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("unselected")));
                                    break;
                                } else {
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                                    break;
                                }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("no-marker")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }
                    // Returns early for non-players instead of nesting, so the casts below are
                    // only reached by players.
                    case "accept":
                        if (!(sender instanceof Player)) {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }
                        // Accepting requires a pending offer in the shares map; a current marker
                        // is not needed.
                        if (main.getShares().containsKey(((Player) sender).getUniqueId())) {
                            if (sender.hasPermission("mapmarkers.accept")) {

                                // Order matters. unsharePrevious runs while the player's old
                                // marker is still in the current map, then the offered marker
                                // replaces it, and only after it has been read is the pending
                                // entry removed. Removing first would make the get return null and
                                // store null as the selection.
                                main.unsharePrevious(((Player) sender).getUniqueId(), true);
                                main.getCurrentMarkers().put(((Player) sender).getUniqueId(),
                                        main.getShares().get(((Player) sender).getUniqueId()));
                                main.getShares().remove(((Player) sender).getUniqueId());
                                sender.sendMessage(Colors.paint(main.getMessages().getString("accepted")));
                                break;

                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("no-shares")));
                            break;
                        }
                }
            } else if (args.length==2) {
                // Two-argument forms take a player name in args[1], resolved by name through
                // getOfflinePlayer.
                switch (args[0]) {
                    default:
                        sender.sendMessage(Colors.paint(main.getMessages().getString("args")));
                        break;

                    // share <player> offers the sender's own current marker to an online player,
                    // who must then run accept to take it.
                    case "share":

                        if (!(sender instanceof Player)) {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }
                        // from is both the sender and the required owner of the marker being
                        // offered.
                        UUID from = ((Player) sender).getUniqueId();
                        if (sender.hasPermission("mapmarkers.share")) {
                            if (main.getCurrentMarkers().containsKey(from)) {
                                // A player who accepted someone else's marker holds it but does
                                // not own it, and is told no-marker, so only owners can pass a
                                // marker on.
                                if (main.getCurrentMarkers().get(from).getOwner().equals(from)) {
                                    // The receiver must have joined before and be online now, so
                                    // Bukkit.getPlayer(to) below finds the online player for the
                                    // notice.
                                    if (Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore() &&
                                            Bukkit.getOfflinePlayer(args[1]).isOnline()) {
                                        UUID to = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
                                        // The four branches below reduce to one rule. If the
                                        // receiver already holds this marker as current, or
                                        // already has it as a pending offer, the reply is
                                        // already-sharing. Otherwise the marker is stored as the
                                        // receiver's pending offer and both sides are told.
                                        // Example: B has a pending offer from C and A shares, so
                                        // B's offer becomes A's marker. Sharing with yourself also
                                        // lands here: from equals to, the two current markers are
                                        // the same object, and already-sharing is sent.
                                        if (main.getCurrentMarkers().containsKey(to)) {
                                            if (!main.getCurrentMarkers().get(to).equals(main.getCurrentMarkers().get(from))) {
                                                if (main.getShares().containsKey(to)) {
                                                    if (main.getShares().get(to).equals(main.getCurrentMarkers().get(from))) {
                                                        sender.sendMessage(
                                                                Colors.paint(main.getMessages().getString
                                                                        ("already-sharing")));
                                                        break;
                                                    } else {
                                                        // Here the receiver's pending offer is a different
                                                        // marker, and this put stores the sender's marker
                                                        // under the same key in its place.
                                                        main.getShares().put(to, main.getCurrentMarkers().get(from));

                                                        // %name% in the incoming-marker message becomes the
                                                        // sender's name. replaceAll treats its first
                                                        // argument as a regular expression, and this literal
                                                        // pattern matches itself as written.
                                                        Bukkit.getPlayer(to)
                                                                .sendMessage(Colors.paint(main.getMessages().getString("incoming-marker")
                                                                        .replaceAll("%name%", sender.getName())));
                                                        sender.sendMessage(Colors.paint(main.getMessages().getString("shared")));
                                                        break;
                                                    }
                                                } else {
                                                    main.getShares().put(to, main.getCurrentMarkers().get(from));

                                                    Bukkit.getPlayer(to)
                                                            .sendMessage(Colors.paint(main.getMessages().getString("incoming-marker")
                                                                    .replaceAll("%name%", sender.getName())));
                                                    sender.sendMessage(Colors.paint(main.getMessages().getString("shared")));
                                                    break;
                                                }
                                            } else {
                                                sender.sendMessage(Colors.paint(main.getMessages().getString("already-sharing")));
                                                break;
                                            }
                                        } else {
                                            // The receiver has no current marker, so only the
                                            // pending offer can already match.
                                            if (main.getShares().containsKey(to)) {
                                                if (main.getShares().get(to).equals(main.getCurrentMarkers().get(from))) {
                                                    sender.sendMessage(Colors.paint(main.getMessages().getString("already-sharing")));
                                                    break;
                                                } else {
                                                    main.getShares().put(to, main.getCurrentMarkers().get(from));

                                                    Bukkit.getPlayer(to)
                                                            .sendMessage(Colors.paint(main.getMessages().getString("incoming-marker")
                                                                    .replaceAll("%name%", sender.getName())));
                                                    sender.sendMessage(Colors.paint(main.getMessages().getString("shared")));
                                                    break;
                                                }
                                            } else {
                                                main.getShares().put(to, main.getCurrentMarkers().get(from));

                                                Bukkit.getPlayer(to)
                                                        .sendMessage(Colors.paint(main.getMessages().getString("incoming-marker")
                                                                .replaceAll("%name%", sender.getName())));
                                                sender.sendMessage(Colors.paint(main.getMessages().getString("shared")));
                                                break;
                                            }
                                        }
                                    } else {
                                        sender.sendMessage(Colors.paint(main.getMessages().getString("receiver-not-found")));
                                        break;
                                    }
                                } else {
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("no-marker")));
                                    break;
                                }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("no-marker")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                            break;
                        }
                    case "unshare":
                        if (!(sender instanceof Player)) {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }
                       // Two-argument unshare withdraws the sender's marker from one named player.
                       // It is gated on mapmarkers.share, the permission also used for sharing.
                       UUID owner = ((Player) sender).getUniqueId();
                       if (sender.hasPermission("mapmarkers.share")) {
                           if (main.getCurrentMarkers().containsKey(owner)) {
                               if (main.getCurrentMarkers().get(owner).getOwner().equals(owner)) {
                                   if (Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore()
                                           && Bukkit.getOfflinePlayer(args[1]).isOnline()) {

                                       UUID target = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
                                       // Naming yourself is refused with self-unshare before any
                                       // map is touched. Without this check the owner's own
                                       // current entry would match below and be removed.
                                       if (!owner.equals(target)) {
                                           // When the receiver has a current marker, only that
                                           // entry is compared, even if a pending offer from the
                                           // owner also exists; a different current marker gets
                                           // not-sharing-player. Without a current marker, the
                                           // pending share is checked instead.
                                           if (main.getCurrentMarkers().containsKey(target)) {
                                               if (main.getCurrentMarkers().get(target)
                                                       .equals(main.getCurrentMarkers().get(owner))) {
                                                   // Removing the entry clears the receiver's selection
                                                   // directly; unsharePrevious is not called on this
                                                   // path.
                                                   main.getCurrentMarkers().remove(target);
                                                   Bukkit.getPlayer(owner).sendMessage(Colors.paint(main.getMessages()
                                                            .getString("unshared")));
                                                   Bukkit.getPlayer(target).sendMessage(Colors.paint(main.getMessages()
                                                           .getString("got-unshared")));
                                                   break;
                                               } else {
                                                   sender.sendMessage(Colors.paint(main.getMessages()
                                                           .getString("not-sharing-player")));
                                                   break;
                                               }
                                           } else {
                                               // get(target) is checked for null first, because this
                                               // receiver may have no pending share at all.
                                               if (main.getShares().get(target) != null
                                                       && main.getShares().get(target).equals(main.getCurrentMarkers().get(owner))) {
                                                   // Withdraws the offer that was never accepted, so a
                                                   // later accept from this receiver gets no-shares.
                                                   main.getShares().remove(target);
                                                   Bukkit.getPlayer(owner).sendMessage(Colors.paint(main.getMessages()
                                                           .getString("unshared")));
                                                   Bukkit.getPlayer(target).sendMessage(Colors.paint(main.getMessages()
                                                           .getString("got-unshared")));
                                                   break;
                                               } else {
                                                   sender.sendMessage(Colors.paint(main.getMessages()
                                                           .getString("not-sharing-player")));
                                                   break;
                                               }
                                           }
                                       } else {
                                           sender.sendMessage(Colors.paint(main.getMessages()
                                                   .getString("self-unshare")));
                                           break;
                                       }
                                   } else {
                                       sender.sendMessage(Colors.paint(main.getMessages()
                                               .getString("player-not-found")));
                                       break;
                                   }
                               } else {
                                   sender.sendMessage(Colors.paint(main.getMessages().getString("no-marker")));
                                   break;
                               }
                           } else {
                               sender.sendMessage(Colors.paint(main.getMessages().getString("no-marker")));
                               break;
                           }
                       } else {
                           sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                           break;
                       }
                    // create <player> marks another online player as a moving target instead of a
                    // block.
                    case "create":
                        if (sender instanceof Player) {
                            // The target is looked up by name; it must have played before and
                            // resolve to a non-null online Player before an entity marker can
                            // follow it.
                            if (Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore()) {
                                if (Bukkit.getPlayer(Bukkit.getOfflinePlayer(args[1]).getUniqueId()) != null
                                        && Bukkit.getPlayer(Bukkit.getOfflinePlayer(args[1]).getUniqueId()).isOnline()) {
                                    // Entity markers reuse the mapmarkers.createlocal permission;
                                    // the item and config-flag checks in createLocalMarker do not
                                    // apply on this path.
                                    if (sender.hasPermission("mapmarkers.createlocal")) {
                                        createEntityMarker(
                                                (Player) sender,
                                                Bukkit.getPlayer(Bukkit.getOfflinePlayer(args[1]).getUniqueId())
                                        );
                                        break;
                                    } else {
                                        sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                                        break;
                                    }
                                } else {
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("player-not-found")));
                                    break;
                                }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("player-not-found")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                            break;
                        }

                    case "unselect":
                        // There is no Player check here, so the console can clear another player's
                        // selection if it has mapmarkers.unselect.others.
                        if (sender.hasPermission("mapmarkers.unselect.others")) {
                            if (Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore()) {
                                if (Bukkit.getOfflinePlayer(args[1]).isOnline()) {
                                    if (main.getCurrentMarkers().containsKey(Bukkit.getOfflinePlayer(args[1]).getUniqueId())) {
                                        // The target gets force-unselected and the sender gets
                                        // unselected. Both messages follow the same
                                        // unsharePrevious(..., true) call that the one-argument
                                        // unselect makes.
                                        main.unsharePrevious(Bukkit.getOfflinePlayer(args[1]).getUniqueId(), true);
                                        Bukkit.getPlayer(Bukkit.getOfflinePlayer(args[1]).getUniqueId())
                                                .sendMessage(Colors.paint(
                                                        main.getMessages().getString("force-unselected")));
                                        sender.sendMessage(Colors.paint(main.getMessages().getString("unselected")));
                                        break;
                                    } else {
                                        sender.sendMessage(Colors.paint(main.getMessages().getString("player-no-marker")));
                                        break;
                                    }
                                } else {
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("player-not-found")));
                                    break;
                                }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("player-not-found")));
                                break;
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                            break;
                        }
                }
            } else if (args.length==3) {
                // share <owner> <receiver> lets a sender with mapmarkers.share.others pass
                // args[1]'s own marker to args[2], and the console can use it. This form is not in
                // a switch, so its branches end without break and reach the final return true.
                if (args[0].equalsIgnoreCase("share")) {
                    if (sender.hasPermission("mapmarkers.share.others")) {
                        if (Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore()) {
                            if (Bukkit.getOfflinePlayer(args[1]).isOnline()) {
                                // The receiver must have joined before and be online, so getPlayer
                                // for the notice finds them.
                                if (Bukkit.getOfflinePlayer(args[2]).hasPlayedBefore() &&
                                        Bukkit.getOfflinePlayer(args[2]).isOnline()) {
                                    UUID id = Bukkit.getOfflinePlayer(args[1]).getUniqueId();

                                    if (main.getCurrentMarkers().containsKey(id)) {
                                        if (main.getCurrentMarkers().get(id).getOwner().equals(id)) {
                                            // The lookup returns null for a receiver with no
                                            // current marker, and the owner's marker is compared
                                            // against that value. An equal result means the
                                            // receiver already holds this marker.
                                            if (main.getCurrentMarkers().get(id).equals(
                                                    main.getCurrentMarkers().get(
                                                            Bukkit.getOfflinePlayer(args[2]).getUniqueId()))) {
                                                sender.sendMessage(Colors.paint(
                                                        main.getMessages().getString("player-already-sharing")));
                                            } else {
                                                // Same rule as the two-argument share: a matching
                                                // pending offer gets player-already-sharing, and any
                                                // other state stores args[1]'s marker as the
                                                // receiver's pending offer.
                                                if (!(main.getShares().get(
                                                        Bukkit.getOfflinePlayer(args[2]).getUniqueId()) == null)) {
                                                    if (main.getShares().get(Bukkit.getOfflinePlayer(args[2]).getUniqueId())
                                                            .equals(main.getCurrentMarkers().get(id))) {
                                                        sender.sendMessage(Colors.paint(
                                                                main.getMessages().getString("player-already-sharing")));
                                                    } else {
                                                        main.getShares().put(Bukkit.getOfflinePlayer(args[2]).getUniqueId(),
                                                                main.getCurrentMarkers().get(id));
                                                        sender.sendMessage(Colors.paint(
                                                                main.getMessages().getString("shared")));

                                                        // The notice names the owner from args[1], found
                                                        // through Bukkit.getPlayer(id), rather than the
                                                        // sender who ran the command.
                                                        Bukkit.getPlayer(Bukkit.getOfflinePlayer(args[2]).getUniqueId()).sendMessage(
                                                                Colors.paint(
                                                                        main.getMessages().getString("incoming-marker").
                                                                                replaceAll("%name%", Bukkit.getPlayer(id).getName())));
                                                    }
                                                } else {
                                                    main.getShares().put(Bukkit.getOfflinePlayer(args[2]).getUniqueId(),
                                                            main.getCurrentMarkers().get(id));
                                                    sender.sendMessage(Colors.paint(main.getMessages().getString("shared")));

                                                    Bukkit.getPlayer(Bukkit.getOfflinePlayer(args[2]).getUniqueId()).sendMessage(
                                                            Colors.paint(
                                                                    main.getMessages().getString("incoming-marker").
                                                                            replaceAll("%name%", Bukkit.getPlayer(id).getName())));
                                                }

                                            }
                                        } else {
                                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-no-marker")));
                                        }
                                    } else {
                                        sender.sendMessage(Colors.paint(main.getMessages().getString("player-no-marker")));
                                    }
                                } else {
                                    sender.sendMessage(Colors.paint(main.getMessages().getString("receiver-not-found")));
                                }
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("player-not-found")));
                            }
                        } else {
                            sender.sendMessage(Colors.paint(main.getMessages().getString("player-not-found")));
                        }
                    } else {
                        sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                    }
                } else {
                    sender.sendMessage(Colors.paint(main.getMessages().getString("args")));
                }
            } else if (args.length==4) {
                // create x y z builds a local marker at those coordinates in the sender's current
                // world.
                if (args[0].equalsIgnoreCase("create")) {
                    if (sender instanceof Player) {
                        try {
                            // Double.valueOf parses each coordinate. For example, create 100 64
                            // -20.5 gives Location(world, 100.0, 64.0, -20.5). An unparsable value
                            // throws before the permission check, so bad numbers never produce the
                            // no-permission message.
                            Location loc = new Location(
                                    ((Player) sender).getWorld(),
                                    Double.valueOf(args[1]), Double.valueOf(args[2]), Double.valueOf(args[3]));


                            if (sender.hasPermission("mapmarkers.createlocal")) {
                                createLocalMarker(((Player) sender), loc);
                            } else {
                                sender.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                            }

                        } catch (NumberFormatException ex) {
                            // Bad coordinates end the command here, returning true like every
                            // other path.
                            sender.sendMessage(Colors.paint(main.getMessages().getString("number-excpetion")));
                            return true;

                        }
                    } else {
                        sender.sendMessage(Colors.paint(main.getMessages().getString("player-only")));
                    }
                } else {
                    sender.sendMessage(Colors.paint(main.getMessages().getString("args")));
                    return true;
                }
            }
        } else {
            sender.sendMessage(Colors.paint(main.getMessages().getString("args")));
            return true;
        }
        // Returning true on every path tells Bukkit the command was handled, so the usage text
        // from plugin.yml is never printed; all feedback comes from the messages section.
        return true;
    }

    /**
     * Every step runs only while block-item-disappear-command is true in config; when it is false
     * the method returns with no message and no state change. The item test comes before the
     * permission test, so a player lacking both is told no-item.
     */
    private void createLocalMarker(Player player, Location location) {
        if (main.getConfig().getBoolean("block-item-disappear-command")) {
            // containsAtLeast looks for stacks matching blockTagger, whose meta includes any
            // configured display name. A minimum of 1 means one matching item anywhere in the
            // inventory is enough, and mapmarkers.item-bypass skips the item requirement entirely.
            if (player.getInventory().containsAtLeast(blockTagger, 1) || player.hasPermission("mapmarkers.item-bypass")) {

                if (player.hasPermission("mapmarkers.createlocal")) {
                    // unsharePrevious with true runs before the new marker replaces the old entry,
                    // the same order that accept uses.
                    main.unsharePrevious(player.getUniqueId(), true);
                    // The creator is recorded as owner, which is what the later share and unshare
                    // ownership checks compare against.
                    LocalMarker marker = new LocalMarker(player.getUniqueId(), location);
                    main.getCurrentMarkers().put(player.getUniqueId(), marker);

                    // With compass-target enabled, the player's compass points at the marked
                    // location; this code sets it once, at creation.
                    if (main.getConfig().getBoolean("compass-target")) {
                        player.setCompassTarget(location);
                    }
                    player.sendMessage(Colors.paint(main.getMessages().getString("local-created")));
                } else {
                    player.sendMessage(Colors.paint(main.getMessages().getString("no-permission")));
                }

            } else {
                player.sendMessage(Colors.paint(main.getMessages().getString("no-item")));
            }
        }
    }
    /**
     * The sender becomes the owner and the entity is the marked target; the put replaces any
     * current marker the player held.
     */
    private void createEntityMarker(Player player,Entity entity) {
        EntityMarker marker = new EntityMarker(player.getUniqueId(), entity);
        main.getCurrentMarkers().put(player.getUniqueId(), marker);

        // The compass is aimed once, at the entity's position when the marker is made; nothing in
        // this code updates it as the entity moves.
        if (main.getConfig().getBoolean("compass-target")) {
            player.setCompassTarget(entity.getLocation());
        }
        player.sendMessage(Colors.paint(main.getMessages().getString("entity-created")));
    }

}
