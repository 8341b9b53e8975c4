/*
 * Abstract BaseDefinition subtype that carries an integer priority value.
 */
package unnamed;

public abstract class PriorityNode extends BaseDefinition {
   int priority;

   PriorityNode() {}
}
