// The game script's stand-in entry: the engine stand-in does not run it.
console.log("game");
