/*
 * Declares no members; it only names a type in study.contract.
 */
package study.contract;

public interface ExerciseContract {
}
